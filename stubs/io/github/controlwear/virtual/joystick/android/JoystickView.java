/*
 * This stub calls onMove once for each touch event, whereas the library's JoystickView keeps
 * calling it on a timer for as long as the knob is held.
 */
package io.github.controlwear.virtual.joystick.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the virtual joystick library: a round base with a knob that follows the finger.
 * Each touch reports the knob's angle in degrees (0 to the right, counter-clockwise) and its
 * strength, 0 to 100 of the radius; a release reports 0, 0.
 */
public class JoystickView extends View {
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobX, knobY;
    private OnMoveListener onMoveListener;

    public interface OnMoveListener {
        void onMove(int angle, int strength);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.argb(120, 255, 255, 255));
        knobPaint.setColor(Color.DKGRAY);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, basePaint);
        canvas.drawCircle(getWidth() / 2f + knobX, getHeight() / 2f + knobY, radius / 3, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        knobX = event.getX() - getWidth() / 2f;
        knobY = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(knobX, knobY);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            knobX = knobY = 0;
            distance = 0;
        } else if (distance > radius) {
            knobX *= radius / distance;
            knobY *= radius / distance;
            distance = radius;
        }
        int angle = (int) Math.round(Math.toDegrees(Math.atan2(-knobY, knobX)));
        invalidate();
        if (onMoveListener != null) {
            onMoveListener.onMove(angle < 0 ? angle + 360 : angle, (int) (100 * distance / radius));
        }
        return true;
    }
}
