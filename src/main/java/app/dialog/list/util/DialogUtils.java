package app.dialog.list.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Helpers for the dialog's list rows.
 */
public class DialogUtils {

    /**
     * True when find equals an element of ary; a null array holds nothing.
     */
    public static <T> boolean isIn(T find, T[] ary) {
        if (ary == null || ary.length == 0) {
            return false;
        }
        for (T item : ary) {
            if (item.equals(find)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The color with its alpha multiplied by factor.
     */
    @ColorInt
    public static int adjustAlpha(@ColorInt int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setBackgroundCompat(View view, Drawable d) {
        view.setBackground(d);
    }
}
