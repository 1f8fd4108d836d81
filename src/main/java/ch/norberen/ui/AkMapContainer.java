/*
 * Passes every touch event offered to this container for interception to an optional listener
 * before RelativeLayout decides. The listener only observes; the returned value is always the
 * superclass's own decision.
 */
package ch.norberen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.listeners.InterceptTouchListener;

/**
 * Relative layout view which reports intercepted touch events to a listener.
 */
public class AkMapContainer extends RelativeLayout {

    private InterceptTouchListener mOnAkInterceptTouchEventListener;

    public AkMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mOnAkInterceptTouchEventListener != null) {
            mOnAkInterceptTouchEventListener.OnAkInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; null turns the reporting off.
     */
    public void setOnAkInterceptTouchEvent(InterceptTouchListener listener) {
        mOnAkInterceptTouchEventListener = listener;
    }

}
