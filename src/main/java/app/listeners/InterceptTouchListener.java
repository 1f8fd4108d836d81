/*
 * Single-method interface that takes an Android MotionEvent, so a lambda over the event can
 * implement it.
 */
package app.listeners;

import android.view.MotionEvent;

public interface InterceptTouchListener {
    void OnAkInterceptTouchEvent(MotionEvent event);
}
