/*
 * Turns a MorphingButton into a flat bar and, once that exact morph ends, paints four colors
 * sweeping out from the middle until another morph replaces it. morphToProgress saves the colors
 * and corner radius, builds the Params, and keeps a reference to them as mProgressParams.
 * onMorphEnd starts the sweep only when the Params that just ended are that same object. Any call
 * to morph clears the state so the sweep stops. Once started, each onDraw frame paints the bar and
 * posts the next frame.
 */
package com.dd.morphingbutton.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.dd.morphingbutton.MorphingButton;

/**
 * A MorphingButton that can turn into a flat bar where four colors sweep from the middle while
 * a task runs.
 */
public class IndeterminateProgressButton extends MorphingButton {

    /** Time each color takes to fill the bar, in milliseconds. */
    private static final int SWEEP_DURATION = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    /**
     * Filled by morphToProgress before startProgress can run, so onDraw never indexes it while it
     * is still null.
     */
    private int[] mColors;
    private int mProgressCornerRadius;
    /**
     * The Params object whose end starts the sweep; set to null when another morph starts while no
     * animation is running.
     */
    private Params mProgressParams;
    private boolean mProgressShown;
    private long mStartTime;

    public IndeterminateProgressButton(Context context) {
        super(context);
    }

    public IndeterminateProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Morphs into a bar of the given color, size and corner radius; once there, the four progress
     * colors sweep across it until the next morph.
     */
    public void morphToProgress(int color, int progressCornerRadius, int width, int height, int duration,
                                int progressColor1, int progressColor2, int progressColor3, int progressColor4) {
        mProgressCornerRadius = progressCornerRadius;
        mColors = new int[]{progressColor1, progressColor2, progressColor3, progressColor4};
        Params progress = Params.create()
                .duration(duration)
                .cornerRadius(progressCornerRadius)
                .width(width)
                .height(height)
                .color(color)
                .colorPressed(color);
        // The new Params are stored only when mAnimationInProgress is false. Otherwise the old
        // reference stays, onMorphEnd will not match this object, and this call starts no sweep.
        if (!mAnimationInProgress) {
            mProgressShown = false;
            mProgressParams = progress;
        }
        super.morph(progress);
    }

    /**
     * Any other morph ends the progress.
     */
    @Override
    public void morph(Params params) {
        if (!mAnimationInProgress) {
            mProgressShown = false;
            mProgressParams = null;
        }
        super.morph(params);
    }

    @Override
    protected void onMorphEnd(Params params) {
        // Compares by identity, so only the object built in morphToProgress starts the sweep; a
        // Params with equal values passed to morph does not.
        if (params == mProgressParams) {
            startProgress();
        }
    }

    private void startProgress() {
        mProgressShown = true;
        // Marks the start of the sweep, so each new progress begins with the first color at
        // fraction 0.
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mProgressShown) {
            return;
        }
        // The clip matches the bar's rounded corners, so the square rectangles drawn below stay
        // inside it; save and restore keep the clip from reaching later drawing.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mBounds, mProgressCornerRadius, mProgressCornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);

        // One cycle lasts 500 × 4 = 2000 ms. At 1250 ms elapsed the index is 2 and the fraction is
        // 250/500 = 0.5, so the bar shows mColors[2] with a centered band of mColors[3] half the
        // width wide. After index 3 the next color wraps to index 0.
        long elapsed = (SystemClock.uptimeMillis() - mStartTime) % (SWEEP_DURATION * mColors.length);
        int index = (int) (elapsed / SWEEP_DURATION);
        float fraction = (elapsed % SWEEP_DURATION) / (float) SWEEP_DURATION;
        mPaint.setColor(mColors[index]);
        canvas.drawRect(mBounds, mPaint);
        // The band grows from zero width at fraction 0 to the full width at fraction 1, centered
        // on the middle of the bar.
        float half = getWidth() / 2f * fraction;
        mPaint.setColor(mColors[(index + 1) % mColors.length]);
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
        canvas.restore();

        // Asks for the next frame on every draw while the sweep shows. Once mProgressShown is
        // false, the method returns earlier and the loop stops.
        postInvalidateOnAnimation();
    }
}
