/*
 * Shows the flock of a Birds world that rePlay builds, redrawing every 30 ms the same way the
 * background view does, and passes shots and hit counts through to that world. rePlay must run
 * before the view first draws and before shootHit or getHitCount, since the world field stays null
 * until then; calling it again replaces the world and starts a fresh round.
 */
package com.galsavan.birdhunt.gameviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galsavan.birdhunt.engine.Box;
import com.galsavan.birdhunt.gameobject.Birds;
import com.galsavan.birdhunt.utils.CommonTools;

public class BirdsView extends View {
    private static final String TAG = "BackgroundImageView";
    public Rect mScreenViewRect;
    private Birds birdsWorld;
    private Context context;
    private Box viewPort;

    public BirdsView(Context context) {
        super(context);
        initialize(context);
    }

    public BirdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BirdsView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setting the screen bounds
        if (mScreenViewRect == null)
            mScreenViewRect = new Rect(0, 0, getWidth(), getHeight());
        birdsWorld.update();
        birdsWorld.draw(canvas, mScreenViewRect);
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            CommonTools.showExceptionLog(TAG,e.toString());
        }
        invalidate();
    }
    /**
     * Screen coordinates are passed through unchanged, and the world decides what was hit.
     */
    public void shootHit(int screenX,int screenY){
        birdsWorld.shootHit(screenX,screenY);
    }
    public int getHitCount(){
        return birdsWorld.getHitCount();
    }
    public void rePlay(int birdCount,int birdMaxSpeed){
        // The viewport takes the full screen width and half its height from CommonTools, so
        // CommonTools.initialize must have run first.
        viewPort = new Box(CommonTools.SCREEN_WIDTH, CommonTools.SCREEN_HEIGHT / 2, 1000f, 1000f);
        birdsWorld = new Birds(context,viewPort,birdCount,birdMaxSpeed);
    }
}
