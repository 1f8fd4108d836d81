package ch.norberen.gvapp;

import com.zapek.android.gvamobile.R;

/**
 * Attribute arrays for obtainStyledAttributes, declared in res/values/attrs.xml. Each view reads
 * its array by index, so the order here is the order of those indices.
 */
public final class AkStyleables {

    /** 0 colour off, 1 colour on, 2 drawable off, 3 drawable on, 4 height, 5 spacing, 6 width. */
    public static final int[] AkPagerBullets = {
        R.attr.bulletColorOff,
        R.attr.bulletColorOn,
        R.attr.bulletDrawableOff,
        R.attr.bulletDrawableOn,
        R.attr.bulletHeight,
        R.attr.bulletSpacing,
        R.attr.bulletWidth
    };

    /** 0 filter colour, 1 filter maximum alpha. */
    public static final int[] AkSlidingContent = {
        R.attr.filterColor,
        R.attr.filterMaxAlpha
    };

    /** 0 tab size. */
    public static final int[] AkSwipeUpContent = {
        R.attr.tabSize
    };

    private AkStyleables() {
    }
}
