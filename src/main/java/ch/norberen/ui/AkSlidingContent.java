/*
 * Shifts its content sideways by a horizontal drag or by a call, and dims it with a tinted overlay
 * that grows as the content moves. Each touch event first goes to shouldScroll, which decides once
 * per gesture whether this view owns the gesture. onTouchEvent then makes the content follow the
 * finger with scrollTo, and on release calls openMenu or closeMenu. Those methods finish the move
 * with a half-second tween. Position is a negative scroll X, running from 0 (closed) to
 * mScrollDest (open), and the overlay alpha is scaled from it. mIsSliding blocks new open and
 * close calls until a running tween completes, while a new drag kills that tween.
 */
package ch.norberen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ch.norberen.gvapp.AkStyleables;

import app.util.LocaleUtils;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

@SuppressWarnings("unused")
public class AkSlidingContent extends RelativeLayout {

    /**
     * onMenuStartsOpening is guarded by mMenuStartOpeningListenerCalled, so it is not repeated
     * within one opening; onMenuFinishesClosing is called after each close, whether animated or
     * not.
     */
    public interface OnMenuListener {
        void onMenuStartsOpening();
        void onMenuFinishesClosing();
    }

    /**
     * Alpha on the 0–255 scale, used when the attribute gives no max opacity.
     */
    private static final int DEFAULT_FILTER_MAX_ALPHA = 127;

    /**
     * Per-gesture touch states: CHECK while undecided, OK once the gesture is a horizontal drag
     * that this view handles, NOPE when it is left alone until the next down.
     */
    private static final int SCROLL_CHECK = 0;
    private static final int SCROLL_OK = 1;
    private static final int SCROLL_NOPE = 2;

    /**
     * Width, in dp, of the left-edge strip where a drag may start while the content is at scroll
     * 0.
     */
    private static final int LEFT_SCROLL_ZONE_DP = 20;

    /**
     * Summed absolute movement since the down, compared with the 25 px threshold in shouldScroll.
     */
    private float mDistanceX, mDistanceY;
    private float mLastY;
    private float mLastX;

    private int mScrollState = SCROLL_CHECK;

    private boolean mScaleEffect = false;
    private boolean mDisabled = false;

    @SuppressWarnings("FieldCanBeLocal")
    private OnMenuListener mOnMenuListener;

    private RelativeLayout mFilter;

    /**
     * Scroll X of the fully open position; for a 1080 px screen without the scale effect it is
     * -round(1080 - 1080/5) = -864.
     */
    protected int mScrollDest;
    protected int mScreenWidth;
    /**
     * Scale reached when fully open; used only when mScaleEffect is set.
     */
    protected float mScaleDest = 0.75f;

    protected float mLastScrollX = 0, mLastScrollY = 0;
    /**
     * mLastScrollDeltaX keeps the last non-zero per-event step and decides the fling direction on
     * release; mTotalScrollDeltaX sums every step since the down, and when it is zero the release
     * neither opens nor closes.
     */
    protected float mLastScrollDeltaX = 0, mTotalScrollDeltaX = 0;

    /**
     * Scroll X at the down plus the down's x, so that offset - x keeps the content under the
     * finger.
     */
    protected float mMenuToTouchOffset = 0;

    /**
     * Every tween is started on this manager, so it must be set before an animated open or close,
     * and its owner has to advance it for the tweens to run.
     */
    protected TweenManager mTweenManager;
    protected volatile boolean mIsMenuOpened = false;
    /**
     * True while an animated open or close runs; openMenu and closeMenu return early while it is
     * set.
     */
    protected volatile boolean mIsSliding = false;

    /**
     * Only stops interception from children; onTouchEvent still handles drags that reach this
     * view.
     */
    protected volatile boolean mInterceptTouchDisabled = false;

    private volatile boolean mMenuStartOpeningListenerCalled = false;

    /**
     * The overlay shows this color as given until the first setDarkFilterByAlpha call; after that
     * only its RGB is kept.
     */
    private int mFilterColor = 0;
    private int mMaxOpacity = DEFAULT_FILTER_MAX_ALPHA;

    public AkSlidingContent(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read first because creatFilterView below needs mFilterColor.
        setCustomAttributes(context, attrs);

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScrollDest = -Math.round(mScreenWidth - mScreenWidth / (mScaleEffect ? 3 : 5));

        // Lets the tweens below drive scroll X and scale on any View.
        Tween.registerAccessor(View.class, new ViewTweenAccessor());

        // The pivot sits at the right edge and the vertical middle, so scaling keeps the right
        // side in place.
        if (mScaleEffect && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setPivotX(mScreenWidth);
            this.setPivotY(Math.round(metrics.heightPixels / 2));
        }

        creatFilterView();

        if (mIsMenuOpened) {
            setDarkFilterByAlpha(DEFAULT_FILTER_MAX_ALPHA);
        }
    }

    /**
     * Full-size overlay that darkens the content and, once fully dark, closes the menu on click.
     */
    private void creatFilterView() {
        if (mFilter == null) {
            mFilter = new RelativeLayout(getContext());
            mFilter.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFilter.setBackgroundColor(mFilterColor);
            this.addView(mFilter);
        }
    }

    private void setCustomAttributes(Context context, AttributeSet attrs) {
        // The first styleable entry is the overlay color (default 0) and the second is the max
        // alpha (default 127).
        TypedArray attributes = context.obtainStyledAttributes(attrs, AkStyleables.AkSlidingContent);
        mFilterColor = attributes.getColor(0, 0);
        mMaxOpacity = attributes.getInt(1, DEFAULT_FILTER_MAX_ALPHA);
        attributes.recycle();
    }

    /**
     * A down resets the tracking and may reject the gesture at once. Later events in CHECK add up
     * movement until one axis passes 25 px, and the state then stays fixed until the next down.
     */
    private void shouldScroll(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mScrollState = SCROLL_CHECK;
            mDistanceX = mDistanceY = 0;
            mLastX = event.getX();
            mLastY = event.getY();
            // The first step of this gesture is measured from its own down, not the last one's up.
            mLastScrollX = currentX;
            mLastScrollDeltaX = 0;
            mTotalScrollDeltaX = 0;
            mMenuToTouchOffset = getScrollX() + currentX;

            // When the content is shifted, -getScrollX() is where its left edge is drawn, so a
            // touch left of it is refused: with scroll -864, x=500 gets NOPE. At scroll 0, only a
            // touch within 20 dp of the left edge can start a drag.
            if ((currentX < -getScrollX()) || (-getScrollX() == 0 && (-getScrollX() + LocaleUtils.getSizeInPixels(getContext(), LEFT_SCROLL_ZONE_DP) < currentX))) {
                mScrollState = SCROLL_NOPE;
                return;
            }
        }

        if (mScrollState != SCROLL_CHECK) {
            return;
        }

        mDistanceX += Math.abs(currentX - mLastX);
        mDistanceY += Math.abs(currentY - mLastY);

        mLastX = currentX;
        mLastY = currentY;

        // Ties go to horizontal. Taking over kills any running tween, so the finger takes control
        // from wherever the animation stopped.
        if ((mDistanceX > 25) || (mDistanceY > 25)) {
            if (mDistanceX >= mDistanceY) {
                if (mIsSliding) {
                    mTweenManager.killAll();
                    mIsSliding = false;
                }
                mScrollState = SCROLL_OK;
            } else {
                mScrollState = SCROLL_NOPE;
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's children are added after the filter, so it is brought back above them.
        bringChildToFront(mFilter);
    }

    /**
     * factor is truncated toward zero before rounding, so 44.9 gives alpha 44; the input color's
     * own alpha is discarded.
     */
    public int adjustAlpha(int color, float factor) {
        factor = (int) factor;
        int alpha = Math.round(factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void closeMenu() {
        closeMenu(true);
    }

    public void disable() {
        mDisabled = true;
    }

    /**
     * Only affects interception; disable() instead turns off touch handling and both openMenu and
     * closeMenu.
     */
    public void disableOnTouchIntercept() {
        mInterceptTouchDisabled = true;
    }

    public void enable() {
        mDisabled = false;
    }

    public void enableOnTouchIntercept() {
        mInterceptTouchDisabled = false;
    }

    public boolean isOpen() {
        return mIsMenuOpened;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mInterceptTouchDisabled || mDisabled) {
            return false;
        }

        shouldScroll(event);
        return mScrollState == SCROLL_OK;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisabled) {
            return false;
        }

        shouldScroll(event);

        // Returning true in CHECK keeps the gesture coming to this view until it is decided.
        if (mScrollState == SCROLL_NOPE) {
            return false;
        } else if (mScrollState == SCROLL_CHECK) {
            return true;
        }

        float currentX = event.getX();
        //noinspection unused
        float currentY = event.getY();

        float scrollDelta = currentX - mLastScrollX;
        mTotalScrollDeltaX += scrollDelta;

        // Works out to scrollX at down - (x - x at down): from closed, a down at x=10 moved to
        // x=310 gives -300.
        int scrollTo = Math.round(-currentX + mMenuToTouchOffset);

        // Fires at most once, until an animated open or a close completes and resets the flag.
        if (!mIsMenuOpened && (mOnMenuListener != null) && !mMenuStartOpeningListenerCalled) {
            mOnMenuListener.onMenuStartsOpening();
            mMenuStartOpeningListenerCalled = true;
        }

        // A last step of more than 5 px right opens, and more than 5 px left closes. Otherwise the
        // menu opens only if the content moved past half the screen width, for example 540 px on a
        // 1080 px screen.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(mTotalScrollDeltaX) > 0) {
                if (mLastScrollDeltaX > 5) {
                    openMenu();
                } else if (mLastScrollDeltaX < -5) {
                    closeMenu();
                } else if (-scrollTo > mScreenWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
            }
        } else {
            // Applied only strictly between mScrollDest and 0, so a drag never passes either end,
            // and the alpha stays below mMaxOpacity, which keeps the overlay unclickable. For -300
            // and -864, the alpha is 300*127/864 = 44 by integer division.
            if (scrollTo > mScrollDest && scrollTo < 0) {
                setDarkFilterByAlpha((Math.abs(scrollTo) * mMaxOpacity) / Math.abs(mScrollDest));
                scrollTo(scrollTo, 0);
                if (mScaleEffect && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Linear from 1 when closed to mScaleDest when open; halfway gives 1 -
                    // 0.5*0.25 = 0.875.
                    float scale = 1.0f - ((scrollTo / (float) mScrollDest) * (1.0f - mScaleDest));
                    setScaleX(scale);
                    setScaleY(scale);
                }
            }
        }

        // Zero steps are skipped, so a release at the last move's x still carries that move's
        // direction.
        if (scrollDelta != 0) {
            mLastScrollDeltaX = scrollDelta;
        }

        mLastScrollX = currentX;
        return true;
    }

    public void openMenu() {
        openMenu(true);
    }

    /**
     * Only exactly mMaxOpacity, the value openMenu uses, makes the overlay clickable and closing
     * on click; any other value lets touches through.
     */
    public void setDarkFilterByAlpha(int alpha) {
        if (mFilter != null) {
            if (alpha == mMaxOpacity) {
                mFilter.setClickable(true);
                mFilter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeMenu();
                    }
                });
            } else {
                mFilter.setClickable(false);
            }

            int color = adjustAlpha(mFilterColor, alpha);
            mFilter.setBackgroundColor(color);
        }
    }

    public void setOnMenuListener(final OnMenuListener menuListener) {
        mOnMenuListener = menuListener;
    }

    public void setTweenManager(TweenManager tweenManager) {
        mTweenManager = tweenManager;
    }

    /**
     * Ignored while a tween runs or when disabled. Animated, it tweens scroll X to 0 over 0.5 s
     * with cubic ease-out, clears the overlay when the tween begins, and on completion resets the
     * flags and notifies the listener; without animation it does the same at once.
     */
    public void closeMenu(boolean animation) {
        if (mIsSliding || mDisabled) {
            return;
        }

        if (animation) {
            mIsSliding = true;

            if (mScaleEffect && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                Tween.to(AkSlidingContent.this, ViewTweenAccessor.SCALE_X, .5f).target(1f).ease(Cubic.OUT).start(mTweenManager);
                Tween.to(AkSlidingContent.this, ViewTweenAccessor.SCALE_Y, .5f).target(1f).ease(Cubic.OUT).start(mTweenManager);
            }

            Tween anim = Tween.to(AkSlidingContent.this, ViewTweenAccessor.SCROLL_X, .5f).target(0).ease(Cubic.OUT).start(mTweenManager);

            // listen to all tween events
            anim.setCallbackTriggers(TweenCallback.ANY);
            anim.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> baseTween) {
                    if (type == TweenCallback.BEGIN) {
                        setDarkFilterByAlpha(0);
                    }

                    if (type == TweenCallback.COMPLETE) {
                        mIsSliding = false;
                        mIsMenuOpened = false;
                        mMenuStartOpeningListenerCalled = false;

                        if (mOnMenuListener != null) {
                            mOnMenuListener.onMenuFinishesClosing();
                        }
                    }
                }
            });
        } else {
            scrollTo(0, 0);
            mIsMenuOpened = false;
            mMenuStartOpeningListenerCalled = false;

            setDarkFilterByAlpha(0);

            if (mOnMenuListener != null) {
                mOnMenuListener.onMenuFinishesClosing();
            }
        }
    }

    /**
     * Has the same guards as closeMenu, and reports the start first if this opening hasn't yet.
     * Animated, the overlay goes to full opacity and becomes clickable when the tween begins, and
     * mIsMenuOpened is set only on completion, so isOpen stays false during the slide.
     */
    public void openMenu(boolean animation) {
        if (mIsSliding || mDisabled) {
            return;
        }

        if (mOnMenuListener != null) {
            if (!mMenuStartOpeningListenerCalled) {
                mOnMenuListener.onMenuStartsOpening();
                mMenuStartOpeningListenerCalled = true;
            }
        }

        if (animation) {
            mIsSliding = true;

            if (mScaleEffect && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                Tween.to(AkSlidingContent.this, ViewTweenAccessor.SCALE_X, .5f).target(mScaleDest).ease(Cubic.OUT).start(mTweenManager);
                Tween.to(AkSlidingContent.this, ViewTweenAccessor.SCALE_Y, .5f).target(mScaleDest).ease(Cubic.OUT).start(mTweenManager);
            }

            Tween anim = Tween.to(AkSlidingContent.this, ViewTweenAccessor.SCROLL_X, .5f).target(mScrollDest).ease(Cubic.OUT).start(mTweenManager);
            // listen to all tween events
            anim.setCallbackTriggers(TweenCallback.ANY);
            anim.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> baseTween) {
                    if (type == TweenCallback.BEGIN)
                        setDarkFilterByAlpha(mMaxOpacity);

                    if (type == TweenCallback.COMPLETE) {
                        mIsSliding = false;
                        mIsMenuOpened = true;
						mMenuStartOpeningListenerCalled = false;
                    }
                }
            });
        } else {
            // The immediate open leaves mMenuStartOpeningListenerCalled set until the next close.
            scrollTo(mScrollDest, 0);
            setDarkFilterByAlpha(mMaxOpacity);
            mIsMenuOpened = true;
        }
    }
}
