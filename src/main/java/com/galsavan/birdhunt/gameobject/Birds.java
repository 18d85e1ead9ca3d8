package com.galsavan.birdhunt.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galsavan.birdhunt.engine.Box;
import com.galsavan.birdhunt.utils.CommonTools;

import java.util.Random;

/**
 * This class to handle bird manager
 */
public class Birds {
    /**
     * Owns a fixed array of birds and fans each call out to all of them.
     */
    private static final String TAG = "Birds";
    private Context context;
    private Box viewPortLayer;

    private Bird[] birds;
    private int numBirds;
    int maxSpeed;

    public Birds(Context context, Box viewPortLayer, int numBirds, int maxSpeed) {
        this.context = context;
        this.viewPortLayer = viewPortLayer;
        this.numBirds = numBirds;
        this.maxSpeed = maxSpeed;

        // numBirds must not be negative, or creating the array throws.
        birds = new Bird[this.numBirds];
        setUp();
    }

    /**
     * this method is to initialize birds
     */
    private void setUp() {
        Random random = new Random();
        for (int i = 0; i < numBirds; i++) {
            // Birds start to the right of the screen with gaps of 100 to 199 per index; bird 0
            // always starts at the screen width.
            int x = (random.nextInt(100) + 100) * i + CommonTools.SCREEN_WIDTH;
            // Places birds in the middle half of the screen height: screen height / 4 up to 3/4 of
            // it.
            int y = random.nextInt(CommonTools.SCREEN_HEIGHT / 2) + CommonTools.SCREEN_HEIGHT / 4;

            CommonTools.showLog(TAG, " cloud position : " + x + " " + y);

            // creating each bird
            birds[i] = new Bird(context, x, y, random.nextInt(maxSpeed) + 4, viewPortLayer);
        }
    }

    /**
     * detect if the screenPoint is on any bird, then set bird dead
     *
     * @param screenX
     * @param screenY
     */
    public void shootHit(int screenX, int screenY) {
        for (int i = 0; i < numBirds; i++) {
            // One shot is tested against every bird, so overlapping birds can die from a single
            // tap.
            birds[i].shootHit(screenX, screenY);
        }
    }
    /**
     * update data for the next frame
     */
    public void update() {
        for (int i = 0; i < numBirds; i++) {
            birds[i].update();
        }
    }

    /**
     * draw each bird which is under current viewport
     *
     * @param canvas
     * @param screenRect
     */
    public void draw(Canvas canvas, Rect screenRect) {
        for (int i = 0; i < numBirds; i++) {
            birds[i].draw(canvas, screenRect);
        }
    }

    /**
     * @return total number of hit birds
     */
    public int getHitCount() {
        int hitCount = 0;
        for (int i = 0; i < numBirds; i++) {
            if (birds[i].isDead()) {
                hitCount++;
            }
        }

        return hitCount;
    }
}
