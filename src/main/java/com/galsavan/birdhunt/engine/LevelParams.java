package com.galsavan.birdhunt.engine;

/**
 * Plain holder for the tuning values of one level; fields are public and can be changed after
 * construction.
 */
public class LevelParams {
    // bullet count
    public int bulletCount;
    // bird count
    public int birdCount;
    // total time
    public long totalTime;
    // bird max speed
    public int birdMaxSpeed;

    /**
     * constructor to set all param
     *
     * @param bulletCount
     * @param birdCount
     * @param totalTime
     * @param birdMaxSpeed
     */
    public LevelParams(int bulletCount, int birdCount, long totalTime, int birdMaxSpeed) {
        this.bulletCount = bulletCount;
        this.birdCount = birdCount;
        this.totalTime = totalTime;
        // Units of totalTime and birdMaxSpeed are set by whoever reads them; this class does no
        // checks on range.
        this.birdMaxSpeed = birdMaxSpeed;
    }
}
