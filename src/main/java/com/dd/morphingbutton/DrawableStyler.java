/*
 * Wraps one GradientDrawable and applies fill color, corner radius and stroke to it, keeping the
 * stroke width and color in fields because GradientDrawable.setStroke needs both at once.
 */
package com.dd.morphingbutton;

import android.graphics.drawable.GradientDrawable;

public class DrawableStyler {

    private GradientDrawable gradientDrawable;
    private int strokeWidth;
    private int strokeColor;

    public DrawableStyler(GradientDrawable drawable) {
        gradientDrawable = drawable;
    }

    public GradientDrawable getGradientDrawable() {
        return gradientDrawable;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setColor(int color) {
        gradientDrawable.setColor(color);
    }

    public void setCornerRadius(float radius) {
        gradientDrawable.setCornerRadius(radius);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // Reuses the stored width, which is 0 until setStrokeWidth has been called.
        gradientDrawable.setStroke(getStrokeWidth(), strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Mirrors setStrokeColor; the stored stroke color is 0 until it is set.
        gradientDrawable.setStroke(strokeWidth, getStrokeColor());
    }
}
