/*
 * Maps each tween type constant to one float read from and written to a View, so the engine can
 * interpolate it. getValues returns 1 for a known type and 0 otherwise, and setValues writes the
 * value back for the same type, converting units the same way in both directions.
 */
package ch.norberen.ui;

import android.view.View;
import android.view.ViewGroup;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween types for any View: 1 scroll X, 2 scroll Y, 3 scale X, 4 scale Y, 5 height in px and 10
 * alpha in percent (0 to 100).
 */
public class ViewTweenAccessor implements TweenAccessor<View> {

    public static final int SCROLL_X = 1;
    public static final int SCROLL_Y = 2;
    public static final int SCALE_X = 3;
    public static final int SCALE_Y = 4;
    public static final int SIZE = 5;
    public static final int ALPHA = 10;

    @Override
    public int getValues(View target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case SCROLL_X:
                returnValues[0] = target.getScrollX();
                return 1;
            case SCROLL_Y:
                returnValues[0] = target.getScrollY();
                return 1;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;
            case SIZE:
                // A wrap or match height has no size in its params, so the measured one is used.
                ViewGroup.LayoutParams params = target.getLayoutParams();
                returnValues[0] = (params != null && params.height >= 0) ? params.height : target.getHeight();
                return 1;
            case ALPHA:
                // Scaled to percent: alpha 0.5 reads as 50 and setValues divides by 100 to get 0.5
                // back.
                returnValues[0] = target.getAlpha() * 100f;
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void setValues(View target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case SCROLL_X:
                // Only the animated axis changes; the other scroll offset is kept.
                target.scrollTo(Math.round(newValues[0]), target.getScrollY());
                break;
            case SCROLL_Y:
                target.scrollTo(target.getScrollX(), Math.round(newValues[0]));
                break;
            case SCALE_X:
                target.setScaleX(newValues[0]);
                break;
            case SCALE_Y:
                target.setScaleY(newValues[0]);
                break;
            case SIZE:
                ViewGroup.LayoutParams params = target.getLayoutParams();
                // The height is rounded to whole px: 120.4 becomes 120.
                params.height = Math.round(newValues[0]);
                // Setting the params again makes the view lay itself out at the new height.
                target.setLayoutParams(params);
                break;
            case ALPHA:
                target.setAlpha(newValues[0] / 100f);
                break;
        }
    }
}
