/*
 * Applies one color to radio buttons and check boxes through a ColorStateList; each int overload
 * builds that list with controlColors and hands it to the list overload.
 */
package com.afollestad.materialdialogs.internal;

import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.ColorInt;

/**
 * Tints the choice controls of a list dialog.
 */
public class MDTintHelper {

    public static void setTint(RadioButton radioButton, ColorStateList colors) {
        radioButton.setButtonTintList(colors);
    }

    public static void setTint(RadioButton radioButton, @ColorInt int color) {
        setTint(radioButton, controlColors(color));
    }

    public static void setTint(CheckBox box, ColorStateList colors) {
        box.setButtonTintList(colors);
    }

    public static void setTint(CheckBox box, @ColorInt int color) {
        setTint(box, controlColors(color));
    }

    /**
     * The color when checked, grey otherwise, and both at half alpha when disabled.
     */
    private static ColorStateList controlColors(@ColorInt int color) {
        int grey = 0xff757575;
        // The first matching state set wins, so the disabled-and-checked row must come before
        // disabled alone, and the empty set, matching any state, must be last.
        return new ColorStateList(
                new int[][]{
                        {-android.R.attr.state_enabled, android.R.attr.state_checked},
                        {-android.R.attr.state_enabled},
                        {android.R.attr.state_checked},
                        {}
                },
                new int[]{color & 0x80ffffff, grey & 0x80ffffff, color, grey});
    }
}
