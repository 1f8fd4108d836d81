/*
 * A ViewPager whose paging can be switched off and which, once given a parent pager's view id,
 * asks that parent pager to stop intercepting touches whenever this pager checks a gesture. Both
 * touch overrides read the state that setAllowPageSwitch and setParentPagerId set.
 */
package ch.norberen.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class AkViewPager extends ViewPager {
    private Context mContext;
    private int mParentPagerId = 0;
    /**
     * Read on every touch event; while false, both overrides return false, so touches go to other
     * views and no page change starts here.
     */
    private volatile boolean mAllowPageSwitch = true;

    public AkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Intercepting Inner ViewPager Pager OnTouchEvent make Parent ViewPager Stop Scrolling
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mAllowPageSwitch) {
            return false;
        }

        if (mParentPagerId > 0) {
            // The context must be an Activity, or this cast throws; the default id 0 skips the
            // lookup entirely.
            ViewGroup parent = (ViewPager) ((Activity) mContext).findViewById(mParentPagerId);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mAllowPageSwitch) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    public void setAllowPageSwitch(boolean allow) {
        mAllowPageSwitch = allow;
    }

    public void setParentPagerId(int parentPagerId) {
        mParentPagerId = parentPagerId;
    }
}
