/*
 * Lets a listener see every touch event the scroll view is offered for interception. The intercept
 * decision itself is still made by HorizontalScrollView. The listener is called first and cannot
 * change the result. With no listener set, the view behaves like a plain HorizontalScrollView.
 */
package ch.norberen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.listeners.InterceptTouchListener;

/**
 * Horizontal scroll view that reports intercepted touch events to a listener.
 */
public class AkHorizontalScrollView extends HorizontalScrollView {

    private InterceptTouchListener mOnAkInterceptTouchEventListener;

    public AkHorizontalScrollView(Context context, AttributeSet attrs) {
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
     * Passing null stops the notifications.
     */
    public void setOnAkInterceptTouchEvent(InterceptTouchListener listener) {
        mOnAkInterceptTouchEventListener = listener;
    }

}
