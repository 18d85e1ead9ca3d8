/*
 * Animates the BackgroundWorld by redrawing itself in a loop: each onDraw advances the world one
 * step, draws it into a rectangle covering the view, waits 90 ms and invalidates to ask for the
 * next frame.
 */
package com.galsavan.birdhunt.gameviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galsavan.birdhunt.gameobject.BackgroundWorld;
import com.galsavan.birdhunt.utils.CommonTools;

public class BackgroundImageView extends View {
	private  static final String TAG ="BackgroundImageView";
	public Rect mScreenViewRect;
	private BackgroundWorld backgroundWorld;
	private Context context;
	public BackgroundImageView(Context context) {
	    super(context);
        initialize(context);
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BackgroundImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initialize(context);
    }

	private void initialize(Context context) {
        this.context=context;
		// Every constructor ends here, so the world exists before the first onDraw.
		backgroundWorld = new BackgroundWorld(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// setting the screen bounds
		if (mScreenViewRect == null)
			mScreenViewRect = new Rect(0, 0, getWidth(), getHeight());
		// The bounds come from the first frame only; because the field is public, callers may
		// replace it, and a later resize keeps the old size.
		backgroundWorld.update();
		backgroundWorld.draw(canvas, mScreenViewRect);
		try {
			Thread.sleep(90);
		} catch (InterruptedException e) {
			CommonTools.showExceptionLog(TAG,e.toString());
		}
			// Requesting another draw after the pause keeps the loop running; without it the view
			// would stop after one frame.
			invalidate();
	}
}
