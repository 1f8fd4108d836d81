/*
 * Holds a card that rests pushed down by a full screen height and moves up into view by a vertical
 * drag, by show or hide, or by a tap on the tab band formed by its top padding. Each touch event
 * goes to shouldScroll, which decides once per gesture between a vertical drag, a tab tap and
 * ignoring the touch. onTouchEvent then moves scroll Y with the finger and on release calls show
 * or hide, which tween to the open or hidden position over half a second. setTabSize, run through
 * the attribute or by a call, sets the screen height and hidden position. setTweenManager must run
 * before any animated move.
 */
package ch.norberen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import ch.norberen.gvapp.AkStyleables;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

import app.listeners.EventCallback;
import app.listeners.EventHandler;
import app.listeners.EventNotifier;

@SuppressWarnings("unused")
public class AkSwipeUpContent extends LinearLayout {

    private static final int SCROLL_CHECK = 0;
    private static final int SCROLL_OK = 1;
    private static final int SCROLL_NOPE = 2;

    /**
     * First child, captured on each measure and sized to the screen height there.
     */
    private ViewGroup mContent;

    private float mDistanceX, mDistanceY;
    private float mLastY;
    private float mLastX;

    private int mScrollState = SCROLL_CHECK;

    /**
     * When false, touch is ignored, but show and hide still work.
     */
    private boolean mIsEnabled = true;


    protected float mLastScrollY = 0;
    /**
     * mLastScrollDeltaY keeps the last non-zero vertical step for the release decision;
     * mTotalScrollDeltaY sums the steps, and when it is zero the release neither shows nor hides.
     */
    protected float mLastScrollDeltaY = 0, mTotalScrollDeltaY = 0;

    /**
     * Scroll Y at the down plus the down's y, i.e. the touch's position in content coordinates.
     */
    protected float mMenuToTouchOffset = 0;

    protected TweenManager mTweenManager;
    protected volatile boolean mIsCardShown = false;
    /**
     * True from show or hide until its move ends; another show or hide is ignored meanwhile.
     */
    protected volatile boolean mIsSliding = false;
    /**
     * Set by the first applied move of a drag so that a touch open or close listener fires once
     * per drag; cleared on release.
     */
    protected volatile boolean mIsTouchSliding = false;

    private EventCallback mOnCloseStartListener, mOnTouchCloseStartListener;
    private EventHandler mOnOpenStartListener, mOnOpenEndListener, mOnTouchOpenStartListener;
    private EventCallback mOnCloseEndListener;

    private Context mContext;

    /**
     * Starts at 0; added both to the open target and to the drag's lower limit.
     */
    protected int mInitialPosY = 0;

    protected int mScreenHeight;

    /**
     * Scroll Y of the hidden position, -mScreenHeight once setTabSize has run.
     */
    protected int mInitialScrollY = 0;
    private int mTabSizePx = 0;

    private EventNotifier mOnTabClickListener;

    public AkSwipeUpContent(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        Tween.registerAccessor(View.class, new ViewTweenAccessor());

        /* parse the extra attribute (tab size) */
        TypedArray a = mContext.obtainStyledAttributes(attrs, AkStyleables.AkSwipeUpContent);

        // A zero dimension skips setTabSize, leaving the screen height and hidden position at 0.
        float tabSize = a.getDimension(0, 0);
        if (tabSize != 0)
            setTabSize(tabSize);

        a.recycle();
    }

    /**
     * Uses a 15 px threshold and decides only on a move. A release that traveled under 15 px on
     * both axes ends the gesture, as a tab click if it went down on the tab.
     */
    private void shouldScroll(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mScrollState = SCROLL_CHECK;
            mDistanceX = mDistanceY = 0;
            mLastX = event.getX();
            mLastY = event.getY();
            mLastScrollDeltaY = 0;
            mTotalScrollDeltaY = 0;
            mMenuToTouchOffset = getScrollY() + currentY;

            // Refuses a down above the top of the drawn content, where y + scrollY < 0: while
            // hidden at -1920, only y >= 1920 counts.
            if (-currentY > getScrollY()) {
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

        // Vertical wins ties; taking over stops a running show or hide, so the finger continues
        // from there.
        if ((event.getAction() == MotionEvent.ACTION_MOVE) && ((mDistanceX > 15) || (mDistanceY > 15))) {
            if (mDistanceY >= mDistanceX) {
                if (mIsSliding) {
                    mTweenManager.killAll();
                    mIsSliding = false;
                }
                mScrollState = SCROLL_OK;
            } else {
                mScrollState = SCROLL_NOPE;
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP) && (mDistanceX < 15) && (mDistanceY < 15)) {
            // Only a tap that went down on the tab (the top padding, above the content) is a tab
            // click; mMenuToTouchOffset holds the down's content position.
            if (mOnTabClickListener != null && mMenuToTouchOffset < mTabSizePx) {
                mOnTabClickListener.onEvent();
            }
            mScrollState = SCROLL_NOPE;
        }
    }

    /**
     * Final step of every show: clears mIsSliding, marks the card shown and fires the open-end
     * listener.
     */
    private void showDown() {
        mIsSliding = false;
        mIsCardShown = true;

        if (mOnOpenEndListener != null) {
            mOnOpenEndListener.onEvent();
        }
    }

    public void disable() {
        mIsEnabled = false;
    }

    public void enable() {
        mIsEnabled = true;
    }

    /**
     * Looks up the platform's status bar height by resource name; returns 0 when it isn't found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Ignored while a move runs, but not blocked by disable().
     */
    public void hide() {
        if (mIsSliding)
            return;

        mIsSliding = true;

        if (mOnCloseStartListener != null) {
            mOnCloseStartListener.onEvent();
        }

        Tween.to(AkSwipeUpContent.this, ViewTweenAccessor.SCROLL_Y, .5f)
            .target(mInitialScrollY)
            .ease(Cubic.OUT)
            .start(mTweenManager)
            .setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    mIsSliding = false;
                    mIsCardShown = false;

                    if (mOnCloseEndListener != null) {
                        mOnCloseEndListener.onEvent();
                    }
                }
            });
    }

    public boolean isOpen() {
        return mIsCardShown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mIsEnabled) {
            return false;
        }

        shouldScroll(event);

        return mScrollState == SCROLL_OK;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup content = (ViewGroup) getChildAt(0);
        mContent = content;

        // From Lollipop on, the status bar height is added to the child's height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            content.getLayoutParams().height = mScreenHeight + getStatusBarHeight(getContext());
        } else {
            content.getLayoutParams().height = mScreenHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsEnabled) {
            return false;
        }

        shouldScroll(event);

        if (mScrollState == SCROLL_NOPE) {
            return false;
        } else if (mScrollState == SCROLL_CHECK) {
            return true;
        }

        @SuppressWarnings("unused")
        float currentX = event.getX();
        float currentY = event.getY();

        float scrollDelta = currentY - mLastScrollY;
        mTotalScrollDeltaY += scrollDelta;

        // Works out to scrollY at down - (y - y at down): moving the finger up 300 px from hidden
        // at -1920 gives -1620.
        int scrollTo = Math.round(-currentY + mMenuToTouchOffset);

        // A last step of more than 5 px upward shows, and more than 5 px downward hides. Otherwise
        // the card shows when it sits less than half a screen down: with a height of 1920, -800
        // shows (800 < 960) and -1200 hides.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(mTotalScrollDeltaY) > 0) {
                if (mLastScrollDeltaY < -5) {
                    show();
                } else if (mLastScrollDeltaY > 5) {
                    hide();
                } else if (-scrollTo < mScreenHeight / 2) {
                    show();
                } else {
                    hide();
                }
            }

            if (mIsTouchSliding) {
                mIsTouchSliding = false;
            }
        } else {
            // Moves are applied only above the hidden position, so the card can't be dragged
            // lower, and there is no upper limit. The first applied move reports a touch open if
            // the card was neither shown nor moving, and a touch close otherwise.
            if (scrollTo > mInitialScrollY + mInitialPosY) {
                if (!mIsTouchSliding) {
                    mIsTouchSliding = true;

                    if (!mIsSliding && !mIsCardShown) {
                        if (mOnTouchOpenStartListener != null) {
                            mOnTouchOpenStartListener.onEvent();
                        }
                    } else {
                        if (mOnTouchCloseStartListener != null) {
                            mOnTouchCloseStartListener.onEvent();
                        }
                    }
                }
                scrollTo(0, scrollTo);
            }
        }

        // Zero steps are left out, so the release still sees the last real direction.
        if (scrollDelta != 0) {
            mLastScrollDeltaY = scrollDelta;
        }

        mLastScrollY = currentY;
        return true;
    }

    public void setOnCloseEndListener(EventCallback onCloseEndListener) {
        mOnCloseEndListener = onCloseEndListener;
    }

    public void setOnCloseStartListener(EventCallback onCloseStartListener) {
        mOnCloseStartListener = onCloseStartListener;
    }

    public void setOnOpenEndListener(EventHandler onOpenEndListener) {
        mOnOpenEndListener = onOpenEndListener;
    }

    public void setOnOpenStartListener(EventHandler onOpenStartListener) {
        mOnOpenStartListener = onOpenStartListener;
    }

    public void setOnTabClickListener(EventNotifier onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public void setOnTouchCloseStartListener(EventCallback onTouchCloseStartListener) {
        mOnTouchCloseStartListener = onTouchCloseStartListener;
    }

    public void setOnTouchOpenStartListener(EventHandler onTouchOpenStartListener) {
        mOnTouchOpenStartListener = onTouchOpenStartListener;
    }

    /**
     * Hides the card one screen height down and makes the tab the top padding; clipToPadding false
     * lets children draw into that band. tabSize is truncated to whole pixels.
     */
    public void setTabSize(float tabSize) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        mScreenHeight = metrics.heightPixels;
        mTabSizePx = (int) tabSize;

        mInitialScrollY = -mScreenHeight;
        scrollTo(0, mInitialScrollY);

        setPadding(0, mTabSizePx, 0, 0);
        setClipToPadding(false);
    }

    public void setTweenManager(TweenManager tweenManager) {
        mTweenManager = tweenManager;
    }

    public void show() {
        show(true);
    }

    /**
     * Sets mIsSliding even without animation, and showDown clears it. The target, e.g. a 120 px
     * tab, scrolls the padding band off the top so the content starts at the view's top.
     */
    public void show(boolean animation) {
        if (mIsSliding)
            return;

        mIsSliding = true;

        if (!mIsCardShown) {
            if (mOnOpenStartListener != null) {
                mOnOpenStartListener.onEvent();
            }
        }

        if (animation) {
            Tween.to(AkSwipeUpContent.this, ViewTweenAccessor.SCROLL_Y, .5f)
                .target(mInitialPosY + mTabSizePx)
                .ease(Cubic.OUT)
                .start(mTweenManager)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                    showDown();
                    }
                });
        } else {
            scrollTo(0, mInitialPosY + mTabSizePx);
            showDown();
        }
    }
}
