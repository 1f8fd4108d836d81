// Stand-in for the CustomSwipeRefreshLayout library (com.reginald.swiperefresh), which no
// registry serves: pull-to-refresh around one content view, with a custom head view that is told
// each state change. Only the members the app calls are here.
package com.reginald.swiperefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CustomSwipeRefreshLayout extends ViewGroup {

    /** How long the complete state stays on screen before the head view slides back, in ms. */
    private static final int COMPLETE_HOLD = 1000;
    private static final int RETURN_DURATION = 300;
    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private View mHeadView;
    private View mTarget;
    private OnRefreshListener mListener;
    private RefreshCheckHandler mRefreshCheckHandler;
    private final int mTouchSlop;

    private State mCurrentState = new State(State.STATE_NORMAL);
    private int mOffset;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mReturnAnimator;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The head view sits above the content and is uncovered as the content is pulled down. It is
     * told the states if it implements CustomSwipeRefreshHeadLayout.
     */
    public void setCustomHeadview(View customHeadView) {
        if (mHeadView != null) {
            removeView(mHeadView);
        }
        mHeadView = customHeadView;
        addView(mHeadView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshCheckHandler(RefreshCheckHandler handler) {
        mRefreshCheckHandler = handler;
    }

    /**
     * Shows the complete state, then slides the head view away and returns to normal.
     */
    public void refreshComplete() {
        if (mCurrentState.getRefreshState() != State.STATE_REFRESHING) {
            return;
        }
        setState(State.STATE_COMPLETE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateOffsetTo(0);
            }
        }, COMPLETE_HOLD);
    }

    private View getTarget() {
        if (mTarget == null || mTarget.getParent() != this) {
            mTarget = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeadView) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    private int getTriggerDistance() {
        int height = mHeadView != null ? mHeadView.getMeasuredHeight() : 0;
        return height > 0 ? height : (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeadView != null) {
            mHeadView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        View target = getTarget();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (mHeadView != null) {
            mHeadView.layout(left, top - mHeadView.getMeasuredHeight(),
                    left + mHeadView.getMeasuredWidth(), top);
        }
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    /**
     * A pull starts only at the top of the content, when no refresh is showing and the check
     * handler allows it.
     */
    private boolean canStartPull() {
        return isEnabled() && !canChildScrollUp() && mOffset == 0
                && mCurrentState.getRefreshState() == State.STATE_NORMAL;
    }

    private void startDragIfPulled(MotionEvent ev) {
        if (!mDragging && ev.getY() - mDownY > mTouchSlop && canStartPull()) {
            mDragging = mRefreshCheckHandler == null || mRefreshCheckHandler.canRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (mDragging) {
                    setOffset((int) Math.max(0, (ev.getY() - mDownY - mTouchSlop) * DRAG_RATE));
                    setState(mOffset >= getTriggerDistance() ? State.STATE_READY : State.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Released past the trigger distance, the head view stays in view and the listener refreshes;
     * otherwise the content slides back.
     */
    private void release() {
        if (mCurrentState.getRefreshState() == State.STATE_READY) {
            setState(State.STATE_REFRESHING);
            animateOffsetTo(getTriggerDistance());
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(final int target) {
        if (mReturnAnimator != null) {
            mReturnAnimator.cancel();
        }
        mReturnAnimator = ValueAnimator.ofInt(mOffset, target);
        mReturnAnimator.setDuration(RETURN_DURATION);
        mReturnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f && target == 0) {
                    setState(State.STATE_NORMAL);
                }
            }
        });
        mReturnAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private void setState(int refreshState) {
        if (mCurrentState.getRefreshState() == refreshState) {
            return;
        }
        State lastState = mCurrentState;
        mCurrentState = new State(refreshState);
        if (mHeadView instanceof CustomSwipeRefreshHeadLayout) {
            ((CustomSwipeRefreshHeadLayout) mHeadView).onStateChange(mCurrentState, lastState);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Asked when a pull begins; false refuses the pull.
     */
    public interface RefreshCheckHandler {
        boolean canRefresh();
    }

    /**
     * A head view that follows the refresh states.
     */
    public interface CustomSwipeRefreshHeadLayout {
        void onStateChange(State currentState, State lastState);
    }

    public static class State {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_REFRESHING = 2;
        public static final int STATE_COMPLETE = 3;

        private final int refreshState;

        public State(int refreshState) {
            this.refreshState = refreshState;
        }

        public int getRefreshState() {
            return refreshState;
        }
    }
}
