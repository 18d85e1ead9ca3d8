/*
 * Turns finger drags into relative motion: each touch event reports to the callback how far the
 * finger moved since the previous event.
 */
package com.galsavan.birdhunt.gameviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MousePad extends View {
    float currentX = 0.0f, currentY = 0.0f;
    PointerCall callBack;

    public MousePad(Context context) {
        super(context);
    }

    public MousePad(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MousePad(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(PointerCall callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // On a new press the start point is reset, so the first report is (0, 0) instead of a jump
        // from where the last gesture ended.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentX = event.getX();
            currentY = event.getY();
        }
        if (callBack != null)
            callBack.onMovement(event.getX() - currentX, event.getY() - currentY);
        currentX = event.getX();
        currentY = event.getY();
        // Returning true claims the gesture so the move events keep arriving.
        return true;
    }

    public  interface PointerCall {
        void onMovement(float xFactor, float yFactor);
    }
}
