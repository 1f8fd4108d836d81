/*
 * Draws its background from two gradient shapes, one for the pressed state and one normal, and
 * morph changes them along with the layout size. With a duration it interpolates width, height,
 * color and radius frame by frame, blocking further morphs until the end; with duration 0 it jumps
 * straight there. Either way finishMorph then sets the icon and calls onMorphEnd, where subclasses
 * react.
 */
package com.dd.morphingbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * A button whose size, corner radius, color and icon change in one animation.
 */
public class MorphingButton extends Button {

    /**
     * Both stylers wrap the drawables inside the StateListDrawable background, so changing them
     * changes the button.
     */
    private DrawableStyler mDrawableNormal;
    private DrawableStyler mDrawablePressed;
    /**
     * Set during an animated morph only; morph returns early while it is true.
     */
    protected boolean mAnimationInProgress;

    /**
     * Color and radius of the last morph target, used as the start of the next animation.
     */
    private int mColor;
    private int mCornerRadius;

    public MorphingButton(Context context) {
        super(context);
        initView();
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MorphingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mColor = ContextCompat.getColor(getContext(), ColorResources.mb_blue);
        // 2 dp in px, truncated: density 3 gives 6.
        mCornerRadius = (int) (2 * getResources().getDisplayMetrics().density);
        mDrawableNormal = createDrawable(mColor);
        mDrawablePressed = createDrawable(ContextCompat.getColor(getContext(), ColorResources.mb_blue_dark));

        StateListDrawable background = new StateListDrawable();
        // The pressed state is added first because the first matching set wins; the empty set
        // matches every other state.
        background.addState(new int[]{android.R.attr.state_pressed}, mDrawablePressed.getGradientDrawable());
        background.addState(new int[]{}, mDrawableNormal.getGradientDrawable());
        setBackground(background);
    }

    private DrawableStyler createDrawable(int color) {
        DrawableStyler styler = new DrawableStyler(new GradientDrawable());
        styler.setColor(color);
        styler.setCornerRadius(mCornerRadius);
        return styler;
    }

    /**
     * Animates to the params' shape over their duration (at once for 0). A morph asked for while
     * another runs is ignored.
     */
    public void morph(final Params params) {
        if (mAnimationInProgress) {
            return;
        }
        // The pressed look switches at once; only the normal drawable is animated.
        mDrawablePressed.setColor(params.colorPressed);
        mDrawablePressed.setCornerRadius(params.cornerRadius);

        // Before the first layout the width is 0, so the target is used as the start and the size
        // does not animate.
        final int fromWidth = getWidth() > 0 ? getWidth() : params.width;
        final int fromHeight = getHeight() > 0 ? getHeight() : params.height;
        final int fromColor = mColor;
        final int fromRadius = mCornerRadius;
        // Updated before the animation starts, so the next morph starts from this target.
        mColor = params.color;
        mCornerRadius = params.cornerRadius;

        if (params.duration == 0) {
            applyFrame(params.width, params.height, params.color, params.cornerRadius);
            finishMorph(params);
            return;
        }

        mAnimationInProgress = true;
        // Text and icon are cleared so they don't show while the shape changes.
        setText(null);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        final ArgbEvaluator colors = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(params.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each value moves linearly with the fraction: width 100 to 200 at f 0.25 gives
                // 125.
                float f = animation.getAnimatedFraction();
                applyFrame(Math.round(fromWidth + (params.width - fromWidth) * f),
                        Math.round(fromHeight + (params.height - fromHeight) * f),
                        (Integer) colors.evaluate(f, fromColor, params.color),
                        fromRadius + (params.cornerRadius - fromRadius) * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before finishMorph, so onMorphEnd may start another morph.
                mAnimationInProgress = false;
                finishMorph(params);
            }
        });
        animator.start();
    }

    private void applyFrame(int width, int height, int color, float radius) {
        mDrawableNormal.setColor(color);
        mDrawableNormal.setCornerRadius(radius);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Without layout params only color and radius change; the size stays.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    private void finishMorph(Params params) {
        if (params.icon != 0) {
            Drawable icon = ContextCompat.getDrawable(getContext(), params.icon);
            // Left padding centers the icon: width 200 and an icon 48 wide give 76; a negative
            // value becomes 0.
            int side = (params.width - icon.getIntrinsicWidth()) / 2;
            setPadding(Math.max(side, 0), 0, 0, 0);
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The text stays empty after a morph; setting it again is left to the caller or
        // onMorphEnd.
        setText(null);
        onMorphEnd(params);
    }

    /**
     * Called when a morph has reached its params.
     */
    protected void onMorphEnd(Params params) {
    }

    public void blockTouch() {
        // Returning true consumes every touch, so no press state or click reaches the button.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void unblockTouch() {
        setOnTouchListener(null);
    }

    /**
     * Every field defaults to 0: no icon, an instant morph, and a 0 size unless width and height
     * are set.
     */
    public static class Params {
        private int cornerRadius;
        private int width;
        private int height;
        private int color;
        private int colorPressed;
        private int duration;
        private int icon;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params icon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }
    }
}
