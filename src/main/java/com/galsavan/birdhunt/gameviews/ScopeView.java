/*
 * Moves the scope image around the screen from either a joystick angle and strength or drag
 * deltas, each turned into an offset by CommonTools at the current sensitivity. A step is taken
 * only while the image center is inside the screen; once it is outside, the next call snaps it
 * back to the edge instead of moving.
 */
package com.galsavan.birdhunt.gameviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galsavan.birdhunt.engine.Box;
import com.galsavan.birdhunt.utils.CommonTools;

public class ScopeView extends ImageView {
    private Context context;
    public ScopeView(Context context) {
        super(context);
        initialize(context);
    }

    public ScopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ScopeView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initialize(context);
    }

    private void initialize(Context context) {
    }
    public void move(int angle,int strength) {
        float fromX=getX();
        float fromY=getY();
        Box offSet=new Box();
        CommonTools.convertAngleToXy(angle,strength,offSet);
        if(isBoundIn(getCenterPoints())) {
            setX(fromX + offSet.x);
            // Screen y grows downward while sine is positive upward, so the offset is subtracted:
            // angle 90 moves the scope up.
            setY(fromY -offSet.y	);
        }else {
            adjustBound();
        }

    }
    public void movePad(int xFactor, int yFactor) {
        float fromX=getX();
        float fromY=getY();
        Box offSet=new Box();
        CommonTools.convertToXy(xFactor,yFactor,offSet);
        if(isBoundIn(getCenterPoints())) {
            setX(fromX + offSet.x);
            // convertToXy already negated y, so subtracting here moves the scope down when the
            // finger moves down.
            setY(fromY -offSet.y	);
        }else {
            adjustBound();
        }

    }
    private boolean isBoundIn(int[] points) {
        return points[0] <= CommonTools.SCREEN_WIDTH && points[1] <= CommonTools.SCREEN_HEIGHT && points[0] >= 0 && points[1] >= 0;
    }
    private void adjustBound() {
        int[] points=getCenterPoints();
        if (points[0] > CommonTools.SCREEN_WIDTH) {
            // Placing x at screen width minus half the view puts the center exactly on the edge: a
            // 100-wide view on a 1080 screen lands at 1030.
            setX(CommonTools.SCREEN_WIDTH-getWidth()/2);
        }
        if (points[1] > CommonTools.SCREEN_HEIGHT) {
            setY(CommonTools.SCREEN_HEIGHT-getHeight()/2);
        }
        if (points[0] < 0) {
            setX(-getWidth()/2);
        }
        if (points[1] < 0) {
            setY(-getHeight()/2);
        }

    }

    public int[] getCenterPoints() {
        return new int[] {(int)(getX() + getWidth() / 2),(int) (getY() + getHeight() / 2)};
    }
}
