/*
 * Lets the tween engine animate a ViewPager's gap between pages, read and written as one float.
 */
package ch.norberen.ui;

import androidx.viewpager.widget.ViewPager;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween type for a ViewPager: 1 page margin in px.
 */
public class ViewPagerAccessor implements TweenAccessor<ViewPager> {

    public static final int PAGE_MARGIN = 1;

    @Override
    public int getValues(ViewPager target, int tweenType, float[] returnValues) {
        if (tweenType == PAGE_MARGIN) {
            returnValues[0] = target.getPageMargin();
            return 1;
        }
        return 0;
    }

    @Override
    public void setValues(ViewPager target, int tweenType, float[] newValues) {
        if (tweenType == PAGE_MARGIN) {
            // The margin is an int, so each step is rounded: 12.6 becomes 13.
            target.setPageMargin(Math.round(newValues[0]));
        }
    }
}
