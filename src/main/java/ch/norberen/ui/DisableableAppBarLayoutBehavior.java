/*
 * Lets the app bar's scrolling be turned off with a single flag. When mEnabled is false, the drag
 * callback refuses direct drags on the app bar, new nested scrolls from scrolling children are
 * declined, and the pre-scroll and scroll callbacks return without passing anything to the base
 * behavior. Both constructors install the same callback. The two-argument constructor is the one
 * CoordinatorLayout calls when the behavior is named in layout XML.
 */
package ch.norberen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Swipe behavior for appbar layout disable
 */

public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private boolean mEnabled = true;

    public DisableableAppBarLayoutBehavior()
    {
        super();
        // The callback reads mEnabled on each drag check, so setEnabled takes effect without
        // installing a new callback.
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return mEnabled ? true : false;
            }
        });
    }

    public DisableableAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return mEnabled ? true : false;
            }
        });
    }

    /**
     * get enabled state
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * enable swipes movement of appbar layout
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        // The consumed array is left as passed, so the app bar takes none of the scroll and the
        // child keeps all of it.
        if (!isEnabled()) {
            return;
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // Covers a flag turned off after a nested scroll has already started, which
        // onStartNestedScroll cannot catch.
        if (!isEnabled()) {
            return;
        }

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Returning false means CoordinatorLayout does not route this nested scroll to the
        // behavior at all.
        return mEnabled ? super.onStartNestedScroll(
                parent, child, directTargetChild, target, nestedScrollAxes, type) : false;
    }
}
