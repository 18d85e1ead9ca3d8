package com.galsavan.birdhunt.gameobject;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galsavan.birdhunt.engine.Box;
import com.galsavan.birdhunt.utils.CommonTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Scrolls a tiled background and a row of clouds past a 1000 x 1000 world-unit viewport.
 */
public class BackgroundWorld {
    private static final String TAG = "BackgroundWorld";

    /**
     * World units the viewport moves each update call, so scroll rate depends on the frame rate.
     */
    private static final float scrollSpeed = 5.0f;
    private Context context;
    private Box viewPortLayer;
    private Bitmap mCloud, backgroundImage;
    private Box backgroundRibbon;
    private final int numCloud = 20;
    private Box[] cloud = new Box[numCloud];
    private Rect sourceRect = new Rect();
    private Rect screenRect = new Rect();

    public BackgroundWorld(Context context) {
        this.context = context;
        setupBackground();
    }

    /**
     * setup all background parts
     */
    private void setupBackground() {
        // layer to store current viewport
        viewPortLayer = new Box(CommonTools.SCREEN_WIDTH, CommonTools.SCREEN_HEIGHT / 2,
                1000, 1000);

        // layer to display background for each ribbon of screen
        float scale = 1.2f;
        // The ribbon is 1.2 times as wide as the viewport, 1200 units, and its first centre sits
        // at half that width.
        backgroundRibbon = new Box(viewPortLayer.width * scale / 2, viewPortLayer.y,
                viewPortLayer.width * scale, viewPortLayer.height);

        // read image for screen
        try {
            AssetManager am = context.getAssets();

            // If either image fails to load, the error is only logged and the null bitmap fails
            // later in the cloud setup or in drawing.
            InputStream inputStream = am.open("images/cloud_btm.PNG");
            mCloud = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            inputStream = am.open("images/blue_bg.PNG");
            backgroundImage = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException ioe) {
            CommonTools.showExceptionLog(TAG, ioe.toString());
        }

        // setup cloud
        Random random = new Random();
        for (int i = 0; i < numCloud; i++) {
            // Clouds start to the right of the screen and are spaced one cloud width plus 100
            // apart; with a 200 wide image, cloud 3 sits at 900 plus the screen width.
            int x = i * (mCloud.getWidth() + 100) + CommonTools.SCREEN_WIDTH;
            // y is drawn from screen pixels but used as a world coordinate inside the viewport
            // box.
            int y = random.nextInt(CommonTools.SCREEN_HEIGHT);

            cloud[i] = new Box(x, y, mCloud.getWidth(), mCloud.getHeight());
        }
    }

    /**
     * update data for the next frame
     */
    public void update() {
        viewPortLayer.x += scrollSpeed;
        // At 7500 the viewport jumps back to its start, so clouds placed beyond about 8000 are
        // never seen.
        if (viewPortLayer.x >= 7500) {
            viewPortLayer.x = CommonTools.SCREEN_WIDTH;
        }
    }

    /**
     * draw background parts which is under current viewport
     *
     * @param canvas
     * @param screenRect
     */
    public void draw(Canvas canvas, Rect screenRect) {
        // The background goes down first so that clouds are painted over it.
        drawBackgroundRibbon(canvas, screenRect);

        for (int i = 0; i < numCloud; i++) {
            // Shared rects are overwritten by each call, so each draw must follow its own call
            // before the next one.
            if (getSourceAndScreenRect(cloud[i], mCloud.getWidth(), mCloud.getHeight(),
                    viewPortLayer, screenRect, this.sourceRect, this.screenRect)) {
                canvas.drawBitmap(mCloud, this.sourceRect, this.screenRect, null);
            }
        }
    }

    /**
     * Method to get the source and destination rectangles. The source rectangle defines the
     * portion of the image that we want to draw on the screen. The destination rectangle defines
     * where it is to be drawn on the screen
     *
     * @param itemBox
     * @param sourceBitmapWidth
     * @param sourceBitmapHeight
     * @param viewportBox
     * @param screenRect
     * @param sourceRect         This will be filled with the portion of the image to be drawn
     * @param destinationRect    This will be filed with the screen co-ordinates where the
     *                           image will be drawn
     * @return True if the item in the world can be seen on the screen, False if it can't
     */
    private boolean getSourceAndScreenRect(Box itemBox, int sourceBitmapWidth, int
            sourceBitmapHeight, Box viewportBox, Rect screenRect, Rect sourceRect,
                                           Rect destinationRect) {
        // Check whether the item overlaps the viewport
        if (itemBox.x - itemBox.width / 2 < viewportBox.x + viewportBox.width / 2 &&
                itemBox.x + itemBox.width / 2 > viewportBox.x - viewportBox.width / 2 &&
                itemBox.y - itemBox.height / 2 < viewportBox.y + viewportBox.height / 2 &&
                itemBox.y + itemBox.height / 2 > viewportBox.y - viewportBox.height / 2) {
            // Find out how much we need to cut off the left, top, right and bottom
            float scaleHideLeft = Math.max(0, (viewportBox.x - viewportBox.width / 2) -
                    (itemBox.x - itemBox.width / 2));
            // World y grows upwards here, so parts above the viewport's top edge are cut from the
            // top of the bitmap.
            float scaleHideTop = Math.max(0, (itemBox.y + itemBox.height / 2) -
                    (viewportBox.y + viewportBox.height / 2));
            float scaleHideRight = Math.max(0, (itemBox.x + itemBox.width / 2) -
                    (viewportBox.x + viewportBox.width / 2));
            float scaleHideBottom = Math.max(0, (viewportBox.y - viewportBox.height / 2) -
                    (itemBox.y - itemBox.height / 2));

            // Calculate how much of the width and height we will include
            float scaleWidth = itemBox.width - scaleHideLeft - scaleHideRight;
            float scaleHeight = itemBox.height - scaleHideTop - scaleHideBottom;

            // Bitmap pixels per world unit of the item
            float sourcePixelsPerWorldUnitWidth = sourceBitmapWidth / itemBox.width;
            float sourcePixelsPerWorldUnitHeight = sourceBitmapHeight / itemBox.height;

            // Now use this to get the actual source rectangle from the bitmap
            sourceRect.set((int) (scaleHideLeft * sourcePixelsPerWorldUnitWidth),
                    (int) (scaleHideTop * sourcePixelsPerWorldUnitHeight),
                    (int) ((scaleHideLeft + scaleWidth) * sourcePixelsPerWorldUnitWidth),
                    (int) ((scaleHideTop + scaleHeight) * sourcePixelsPerWorldUnitHeight));

            // Convert those pixels to to the screen format, (which is most likely not pixels)
            float screenPixelsPerWorldUnitWidth = screenRect.width() / viewportBox.width;
            float screenPixelsPerWorldUnitHeight = screenRect.height() / viewportBox.height;

            // Calculate where the left and top side will be
            float postLeft = screenRect.left + Math.max(0, ((itemBox.x - itemBox.width / 2) -
                    (viewportBox.x - viewportBox.width / 2))) * screenPixelsPerWorldUnitWidth;
            // Screen y grows downwards, so the gap between the viewport's top and the item's top
            // sets how far down it is drawn.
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

    /**
     * this method to draw multiple background image ribbon on canvas
     * @param canvas
     * @param screenRect
     */
    private void drawBackgroundRibbon(Canvas canvas, Rect screenRect){
        // Snaps the ribbon to the tile that holds the viewport's left edge: with a left edge of
        // 1500 and width 1200, the integer division gives tile 1, so the centre is 1800.
        backgroundRibbon.x = (((int) (viewPortLayer.x - viewPortLayer.width / 2) /
                (int) backgroundRibbon.width) * backgroundRibbon.width) + backgroundRibbon.width / 2;

        // The result is ignored because the snapped tile always overlaps the viewport's left edge.
        getSourceAndScreenRect(backgroundRibbon, backgroundImage.getWidth(),
                backgroundImage.getHeight(), viewPortLayer, screenRect, this.sourceRect,
                this.screenRect);

        canvas.drawBitmap(backgroundImage, this.sourceRect,
                this.screenRect, null);

        // Let's also draw the next ribbon if the viewport can still see some of it
        if (backgroundRibbon.x + (backgroundRibbon.width / 2) < viewPortLayer.x +
                (viewPortLayer.width / 2)) {
            // There is bit at the right so draw a ribbon
            backgroundRibbon.x += backgroundRibbon.width;

            // Get the co-ordinates of the ribbon we just moved to the right.
            getSourceAndScreenRect(backgroundRibbon, backgroundImage.getWidth(),
                    backgroundImage.getHeight(), viewPortLayer, screenRect, this.sourceRect,
                    this.screenRect);
            canvas.drawBitmap(backgroundImage, this.sourceRect, this.screenRect, null);
        }
    }
}
