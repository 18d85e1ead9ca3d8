/*
 * Holds one level's star count, score, lock flag and id; the tests pass these into
 * Pref.updateRecord and read getStar and isLock back through Pref.getSavedRecord.
 */
package com.galsavan.birdhunt.engine;

/**
 * Saved record of one level; Pref stores it as JSON.
 */
public class Level {
    private int star;
    private int score;
    /**
     * True while the level cannot be played; a record saved with zero stars leaves the next
     * level's flag true.
     */
    private boolean lock;
    private int levelId;

    public Level(int star, int score, boolean lock, int levelId) {
        this.star = star;
        this.score = score;
        this.lock = lock;
        this.levelId = levelId;
    }

    public int getStar() {
        return star;
    }

    public int getLevelId() {
        return levelId;
    }

    public boolean isLock() {
        return lock;
    }
}
