package com.galsavan.birdhunt.gameobject;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.galsavan.birdhunt.engine.Box;
import com.galsavan.birdhunt.utils.CommonTools;

import java.io.IOException;
import java.io.InputStream;

/**
 * One flying bird that is animated from a sprite strip and falls once it has been shot.
 */
public class Bird {
    private static final String TAG = "Bird";

    private Context context;
    private Box viewPortLayer, birdBox;

    private float speed = 10.0f;
    Bitmap mBird, mBirdDeathL, mBirdDeathR;
    private int animPos = 0;
    private boolean isDead = false, isLeft = false;
    private Rect sourceRect = new Rect(), screenRect = new Rect();

    public Bird(Context context, int x, int y, int speed, Box viewPortLayer) {
        this.context = context;
        // Each bird keeps its own viewport copy and ignores the one passed in; moving this copy is
        // what makes the bird seem to move on screen.
        this.viewPortLayer = new Box(CommonTools.SCREEN_WIDTH, CommonTools.SCREEN_HEIGHT / 2,
                1000, 1000);

        // bird item to store bird position and size
        birdBox = new Box(x, y, 50, 80);
        // The speed is taken from the int argument and the float default is overwritten.
        this.speed = speed;
        setupImages();
    }

    private void setupImages() {
        try {
            AssetManager am = context.getAssets();

            InputStream inputStream = am.open("images/bird_red_fly.png");
            mBird = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            inputStream = am.open("images/bird_red_death_l.png");
            mBirdDeathL = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            inputStream = am.open("images/bird_red_death_r.png");
            mBirdDeathR = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException ioe) {
            CommonTools.showExceptionLog(TAG, ioe.toString());
        }
    }

    /**
     * update data for the next frame
     */
    public void update() {
        if (isDead) {
            // While dead, the viewport moves up, which pulls the bird down the screen, three times
            // as fast as it flew.
            viewPortLayer.y += speed * 3;
            if (isLeft) {
                mBird = mBirdDeathR;
            } else {
                mBird = mBirdDeathL;
            }

            // Switching between the left and right death images each frame makes the falling bird
            // flicker.
            isLeft = !isLeft;
        } else {
            viewPortLayer.x += speed;
            // Same wrap point as the background, so a bird can come round again after the viewport
            // resets.
            if (viewPortLayer.x >= 7500) {
                viewPortLayer.x = CommonTools.SCREEN_WIDTH;
            }
        }
    }

    /**
     * draw bird which is under current viewport
     *
     * @param canvas
     * @param screenRect
     */
    public void draw(Canvas canvas, Rect screenRect) {
        if (getScreenRect(birdBox, viewPortLayer, screenRect, this.screenRect)) {
            // The source rect is only advanced while the bird is visible, so the animation pauses
            // off screen.
            updateSourceRect(this.sourceRect);

            canvas.drawBitmap(mBird, this.sourceRect, this.screenRect, null);
        }
    }


    /**
     * detect if the point is on bird, then set bird dead
     *
     * @param x
     * @param y
     */
    public void shootHit(int x, int y) {
        // A 2 by 2 pixel box around the touch point; all of it must lie inside the last drawn
        // rect.
        Rect hitRect = new Rect(x - 1, y - 1, x + 1, y + 1);

        // screenRect holds the last drawn spot, which can be stale if the bird went off screen; a
        // dead bird is never hit again.
        if (!isDead && screenRect.contains(hitRect)) {
            Log.e(TAG, " bird dead : " + screenRect + " hitPoint :" + hitRect);
            isDead = true;
        } else {
            Log.e(TAG, " bird hit miss : " + screenRect + " hitPoint :" + hitRect);
        }
    }

    /**
     * @return true if bird is dead
     */
    public boolean isDead() {
        return isDead;
    }

    /**
     * this method is to update source rect for animating bird.
     * Whole bird shapes image is divided into 8 parts with same width and height,
     * then each time use next part for drawing bird animation sprite
     *
     * @param sourceRect
     */
    private void updateSourceRect(Rect sourceRect) {
        if (sourceRect == null) {
            // Never runs from draw, which always passes a field; a new rect made here would also
            // not reach the caller.
            sourceRect = new Rect(0, 0, mBird.getWidth() / 8, mBird.getHeight());
        }

        if (isDead) {
            // Once dead the image is a single frame, so the whole bitmap is used.
            sourceRect.left = 0;
            sourceRect.top = 0;
            sourceRect.right = mBird.getWidth();
            sourceRect.bottom = mBird.getHeight();
        } else {
            // Frame animPos of 8 equal slices; with a 400 pixel strip, frame 3 spans 150 to 200.
            // The top stays at its earlier value of 0.
            sourceRect.left = animPos * mBird.getWidth() / 8;
            sourceRect.right = (animPos + 1) * mBird.getWidth() / 8;
            sourceRect.bottom = mBird.getHeight();
        }

        // Wraps after frame 7 so the index stays in 0 to 7.
        if (animPos >= 7) {
            animPos = 0;
        } else {
            animPos++;
        }
    }

    /**
     * Method to get the destination rectangle, which defines where the item is to be drawn
     * on the screen
     *
     * @param itemBox
     * @param viewportBox
     * @param screenRect
     * @param destinationRect This will be filed with the screen co-ordinates where the
     *                        image will be drawn
     * @return True if the item in the world can be seen on the screen, False if it can't
     */
    private boolean getScreenRect(Box itemBox, Box viewportBox, Rect screenRect, Rect destinationRect) {
        // Check whether the item overlaps the viewport
        if (itemBox.x - itemBox.width / 2 < viewportBox.x + viewportBox.width / 2 &&
                itemBox.x + itemBox.width / 2 > viewportBox.x - viewportBox.width / 2 &&
                itemBox.y - itemBox.height / 2 < viewportBox.y + viewportBox.height / 2 &&
                itemBox.y + itemBox.height / 2 > viewportBox.y - viewportBox.height / 2) {
            // Find out how much we need to cut off the left, top, right and bottom
            float scaleHideLeft = Math.max(0, (viewportBox.x - viewportBox.width / 2) -
                    (itemBox.x - itemBox.width / 2));
            float scaleHideTop = Math.max(0, (itemBox.y + itemBox.height / 2) -
                    (viewportBox.y + viewportBox.height / 2));
            float scaleHideRight = Math.max(0, (itemBox.x + itemBox.width / 2) -
                    (viewportBox.x + viewportBox.width / 2));
            float scaleHideBottom = Math.max(0, (viewportBox.y - viewportBox.height / 2) -
                    (itemBox.y - itemBox.height / 2));

            // Calculate how much of the width and height we will include
            float scaleWidth = itemBox.width - scaleHideLeft - scaleHideRight;
            float scaleHeight = itemBox.height - scaleHideTop - scaleHideBottom;

            // Convert those pixels to to the screen format, (which is most likely not pixels)
            float screenPixelsPerWorldUnitWidth = screenRect.width() / viewportBox.width;
            float screenPixelsPerWorldUnitHeight = screenRect.height() / viewportBox.height;

            // Calculate where the left and top side will be
            float postLeft = screenRect.left + Math.max(0, ((itemBox.x - itemBox.width / 2) -
                    (viewportBox.x - viewportBox.width / 2))) * screenPixelsPerWorldUnitWidth;
            float postTop = screenRect.top + Math.max(0, ((viewportBox.y +
                    viewportBox.height / 2) - (itemBox.y + itemBox.height / 2))) * screenPixelsPerWorldUnitHeight;

            // Now for the width and height of the screen coordinates
            float postWidth = scaleWidth * screenPixelsPerWorldUnitWidth;
            float postHeight = scaleHeight * screenPixelsPerWorldUnitHeight;

            // Finally we can set the rect to return to start drawing the item to correct location
            destinationRect.set((int) postLeft, (int) postTop, (int) (postLeft + postWidth),
                    (int) (postTop + postHeight));

            // Report that we can see this item
            return true;
        } else {
            // Report that we cannot see this item
            return false;
        }
    }
}
