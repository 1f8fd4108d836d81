/*
 * Lets the tween engine read and write two TextView properties, each as one float. getValues
 * reports how many floats it filled, and setValues writes them back for the same type.
 */
package ch.norberen.ui;

import android.util.TypedValue;
import android.widget.TextView;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween types for a TextView: 1 text size in px and 10 alpha (0 to 1).
 */
public class TextViewTweenAccessor implements TweenAccessor<TextView> {

    public static final int TEXT_SIZE = 1;
    public static final int ALPHA = 10;

    @Override
    public int getValues(TextView target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case TEXT_SIZE:
                // getTextSize is in px and setValues writes px too, so a read and write pair
                // changes nothing without a unit conversion.
                returnValues[0] = target.getTextSize();
                return 1;
            case ALPHA:
                returnValues[0] = target.getAlpha();
                return 1;
            // No values for an unknown type; setValues then leaves the view unchanged.
            default:
                return 0;
        }
    }

    @Override
    public void setValues(TextView target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case TEXT_SIZE:
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, newValues[0]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
        }
    }
}
