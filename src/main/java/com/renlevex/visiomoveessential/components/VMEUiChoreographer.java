/*
 * Places a fixed set of view components inside one Android ViewGroup according to the
 * application's current state. init looks up twelve views by name, and setLayout supplies the
 * group and routes key events to whichever of those views are attached to it. StateHandler reacts
 * to each state change by removing and adding views, each with RelativeLayout parameters built by
 * a matching getter. ParametersLoadedHandler stores the loaded parameters, which decide whether
 * optional views such as the compass, tracker, locate-place button and navigation bar are shown.
 * setLayout must be called before the first state signal, because every state case works on
 * mViewGroup.
 */
package com.renlevex.visiomoveessential.components;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.abaf.runtime.VgAfStateSignal;
import com.renlevex.visiomoveessential.R;
import com.renlevex.visiomoveessential.interfaces.VMEViewControlInterface;
import com.renlevex.visiomoveessential.model.VMEAppParams;
import com.renlevex.visiomoveessential.model.VMEState;
import com.renlevex.visiomoveessential.signals.VMEParametersLoadedSignal;
import com.renlevex.visiomoveessential.utils.VMEViewInterface;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view-control interface so that other components can read or set whether the
 * selector bar is shown; a change to that flag only affects layout params built on later state
 * changes.
 */
@Component
public class VMEUiChoreographer
    extends VgAfComponent
    implements VMEViewControlInterface
{

    // Group used to add view to the different view interface
    private ViewGroup mViewGroup;

    // interfaces for the different views
    private VMEViewInterface mSelectorView = null;
    /**
     * Each view field may hold null, and every use below checks for null first, so a missing view
     * is skipped rather than laid out.
     */
    private VMEViewInterface mSceneView = null;
    private VMEViewInterface mPlaceInfoView = null;
    private VMEViewInterface mCompassView = null;
    private VMEViewInterface mTrackerView = null;
    private VMEViewInterface mLocatePlaceButtonView = null;
    private VMEViewInterface mLocatePlaceView = null;
    private VMEViewInterface mRouteSetupView = null;
    private VMEViewInterface mRouteView = null;
    private VMEViewInterface mNavigationView = null;
    private VMEViewInterface mErrorView = null;
    private VMEViewInterface mSplashView = null;

    /**
     * The same twelve views as the fields, fixed at init; the list order is the order in which key
     * events are offered, so the selector gets the first chance and the splash the last.
     */
    private List<VMEViewInterface> mViewInterfaces;

    /**
     * It keeps track of application parameters.
     */
    private VMEAppParams mAppParams = null;

    /**
     * True if the components wants to display the Selector View (if possible)
     */
    private boolean mSelectorViewVisible = true;

    public VMEUiChoreographer(VgAfStateMachine _parent, JSONObject jsonObject)
        throws JSONException
    {
        // The superclass constructor runs first because init reads mComponents through it.
        super(_parent, jsonObject);
        init();
    }

    private RelativeLayout.LayoutParams getCompassLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float and the cast truncates, so a margin of 12.75 px
        // becomes 12.
        int margin = (int)mStateMachine.getContext().getResources().getDimension(R.dimen.margin);
        params.setMargins(0, 0, 0, margin);
        // With the selector shown, the compass sits just above it; otherwise it drops to the
        // bottom-left corner of the group.
        if (getSelectorViewVisible()) {
            params.addRule(RelativeLayout.ABOVE, mSelectorView.getViewID());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return params;
    }

    private RelativeLayout.LayoutParams getErrorLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int)mStateMachine.getContext().getResources().getDimension(R.dimen.margin);
        params.setMargins(margin, margin, margin, margin);
        // The error view is centred, and the equal margins on all four sides keep it off the edges
        // of the group.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return params;
    }

    private RelativeLayout.LayoutParams getLocatePlaceButtonLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int)mStateMachine.getContext().getResources().getDimension(R.dimen.margin);
        params.setMargins(0, margin, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // ALIGN_PARENT_END exists only from API 17; ALIGN_PARENT_RIGHT below is added on every
        // version, so older devices still align the button to the right.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        return params;
    }

    private RelativeLayout.LayoutParams getLocatePlaceLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        // Aligning to all four parent edges stretches the view to fill the group, even though its
        // size is WRAP_CONTENT.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        return params;
    }

    private RelativeLayout.LayoutParams getNavigationLayoutParam()
    {
        // Full width with height wrapped; the vertical position comes only from the BELOW rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        // Puts the navigation bar under the route view. Only ROUTE calls this, and it adds the
        // route view just before, so the anchor id is in the group.
        params.addRule(RelativeLayout.BELOW, mRouteView.getViewID());
        return params;
    }

    private RelativeLayout.LayoutParams getPlaceInfoLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        // Without the selector, no bottom anchor is set and the MATCH_PARENT height reaches the
        // bottom of the group.
        if (getSelectorViewVisible()) {
            params.addRule(RelativeLayout.ABOVE, mSelectorView.getViewID());
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        return params;
    }

    private RelativeLayout.LayoutParams getRouteLayoutParam()
    {
        // Pinned to the top at full width; the navigation params anchor below this view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        return params;
    }

    private RelativeLayout.LayoutParams getRouteSetupLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        // Like the locate-place params, the four parent-edge rules make the route setup view cover
        // the whole group.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        return params;
    }

    private RelativeLayout.LayoutParams getSceneLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        // The scene stops above the selector bar when it is shown, so the bar does not cover the
        // map.
        if (getSelectorViewVisible()) {
            params.addRule(RelativeLayout.ABOVE, mSelectorView.getViewID());
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        return params;
    }

    private RelativeLayout.LayoutParams getSceneLayoutSmallParam()
    {
        // A size of 1 by 1 pixel. RelativeLayout.LayoutParams takes raw pixels when given positive
        // numbers. The scene stays in the hierarchy at this size until MAP or ROUTE adds it with
        // full-size params.
        return new RelativeLayout.LayoutParams(1, 1);
    }

    private RelativeLayout.LayoutParams getSelectorLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The selector bar spans the full width at the bottom; the compass, tracker, place info
        // and scene params anchor above its id.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.topMargin = 0;

        return params;
    }

    private RelativeLayout.LayoutParams getSplashLayoutParam()
    {
        // With no rules, RelativeLayout puts the splash view in the top-left corner at its own
        // size.
        return new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                               android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private RelativeLayout.LayoutParams getTrackerLayoutParam()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int)mStateMachine.getContext().getResources().getDimension(R.dimen.margin);
        params.setMargins(0, 0, 0, margin);
        // Uses the same rules and margin as the compass params, anchored above the selector or at
        // the bottom-left corner.
        if (getSelectorViewVisible()) {
            params.addRule(RelativeLayout.ABOVE, mSelectorView.getViewID());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return params;
    }

    /**
     * Retrieves the view components and builds the list of view interfaces.
     */
    private void init()
    {
        // Each lookup is by a fixed component name, and the result is cast to VMEViewInterface.
        mPlaceInfoView = (VMEViewInterface)mComponents.get("placeInfoView");
        mSelectorView = (VMEViewInterface)mComponents.get("selectorView");
        mSceneView = (VMEViewInterface)mComponents.get("sceneView");
        mCompassView = (VMEViewInterface)mComponents.get("compassView");
        mTrackerView = (VMEViewInterface)mComponents.get("locationTrackerView");
        mLocatePlaceButtonView = (VMEViewInterface)mComponents.get("locatePlaceButtonView");
        mLocatePlaceView = (VMEViewInterface)mComponents.get("locatePlaceView");
        mRouteSetupView = (VMEViewInterface)mComponents.get("routeSetupView");
        mRouteView = (VMEViewInterface)mComponents.get("routeView");
        mNavigationView = (VMEViewInterface)mComponents.get("navigationView");
        mErrorView = (VMEViewInterface)mComponents.get("errorView");
        mSplashView = (VMEViewInterface)mComponents.get("splashView");
        // Arrays.asList gives a fixed-size list that can hold null entries, which onKey skips.
        mViewInterfaces = Arrays.asList(mSelectorView,
                                        mPlaceInfoView,
                                        mSceneView,
                                        mCompassView,
                                        mTrackerView,
                                        mLocatePlaceButtonView,
                                        mLocatePlaceView,
                                        mRouteSetupView,
                                        mRouteView,
                                        mNavigationView,
                                        mErrorView,
                                        mSplashView);
    }

    /**
     * Indicates if the given view is in the view group.
     *
     * @param viewInterface the view to be checked
     * @return true if the view is in the group, false otherwise
     */
    private boolean isViewInViewGroup(VMEViewInterface viewInterface)
    {
        boolean found = false;
        // Scans only the group's direct children, so a view nested deeper is not found; onKey runs
        // this scan once per non-null view for each key event.
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            // Matching is by id alone, so any child whose id equals the view's id counts as the
            // view being present.
            if (mViewGroup.getChildAt(i).getId() == viewInterface.getViewID()) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    @Override
    public boolean getSelectorViewVisible()
    {
        // Returns false when no selector component exists, which lets every caller use
        // mSelectorView.getViewID() after this check without a null test.
        if (mSelectorView != null) {
            return mSelectorViewVisible;
        } else {
            return false;
        }
    }

    public void setLayout(ViewGroup viewGroup)
    {
        mViewGroup = viewGroup;
        // The group is made focusable, including in touch mode, and given focus so that key events
        // reach the listener set below.
        mViewGroup.setFocusable(true);
        mViewGroup.setFocusableInTouchMode(true);
        mViewGroup.requestFocus();

        // Each call replaces the previous key listener on the group.
        mViewGroup.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean handled = false;
                // Keys go only to views that are non-null and currently attached, in list order;
                // the first handler that returns true stops the loop, and false is returned when
                // none does.
                for (VMEViewInterface viewInterface : mViewInterfaces) {
                    if (viewInterface != null && isViewInViewGroup(viewInterface)) {
                        handled = viewInterface.onKeyHandler(v, keyCode, event);
                        if (handled) {
                            break;
                        }
                    }
                }
                return handled;
            }
        });
    }

    @Override
    public void setSelectorViewVisible(boolean visible)
    {
        // Only stores the flag; views already in the group keep their params until the next state
        // change rebuilds them.
        mSelectorViewVisible = visible;
    }

    @SignalHandler(signal = VMEParametersLoadedSignal.class)
    public class ParametersLoadedHandler
        extends VgAfSignalHandler<VMEParametersLoadedSignal>
    {

        @Override
        public void handleSignal(VMEParametersLoadedSignal signal)
        {
            // Each parameters-loaded signal replaces the stored parameters, and later state
            // changes read the newest ones.
            mAppParams = signal.mAppParams;
        }
    }

    /**
     * State signal handler
     */
    @SignalHandler(signal = VgAfStateSignal.class)
    public class StateHandler
        extends VgAfSignalHandler<VgAfStateSignal>
    {

        @Override
        public void handleSignal(VgAfStateSignal signal)
        {
            // Cases MAP, PLACE_INFO and ROUTE read mAppParams, so the parameters-loaded signal must
            // arrive before any of those states.
            VMEState stateId = (VMEState)signal.mNewState;
            // Views shown for each state
            switch (stateId) {
                // The cast and the switch throw if the new state is not a VMEState or is null.
                case LOAD_PARAMETERS: {
                    // Clears everything, including views from any earlier state, so that only the
                    // splash is left.
                    mViewGroup.removeAllViews();
                    if (mSplashView != null) {
                        mSplashView.addView(mViewGroup, getSplashLayoutParam());
                    }
                    break;
                }

                case LOAD_MAP: {
                    if (mSceneView != null) {
                        // The scene joins while the splash is still shown, at 1 by 1 pixel.
                        mSceneView.addView(mViewGroup, getSceneLayoutSmallParam());
                    }
                    break;
                }

                case MAP: {
                    // MAP removes the splash and every state-specific view, then adds the scene at
                    // full size with the optional views after it.
                    if (mSplashView != null) {
                        mSplashView.removeView(mViewGroup);
                    }
                    if (mPlaceInfoView != null) {
                        mPlaceInfoView.removeView(mViewGroup);
                    }
                    if (mLocatePlaceView != null) {
                        mLocatePlaceView.removeView(mViewGroup);
                    }
                    if (mRouteSetupView != null) {
                        mRouteSetupView.removeView(mViewGroup);
                    }
                    if (mRouteView != null) {
                        mRouteView.removeView(mViewGroup);
                    }
                    if (mNavigationView != null) {
                        mNavigationView.removeView(mViewGroup);
                    }
                    if (mSceneView != null) {
                        mSceneView.addView(mViewGroup, getSceneLayoutParam());
                    }
                    // Compass, tracker and locate-place button are each added only when their
                    // parameter flag is set and the view exists.
                    if (mAppParams.mCompassParams.mEnabled && mCompassView != null) {
                        mCompassView.addView(mViewGroup, getCompassLayoutParam());
                    }
                    if (mAppParams.mLocationParams.mButtonAvailable && mTrackerView != null) {
                        mTrackerView.addView(mViewGroup, getTrackerLayoutParam());
                    }
                    if (mAppParams.mLocatePlaceParams.mButtonAvailable && mLocatePlaceButtonView != null) {
                        mLocatePlaceButtonView.addView(mViewGroup, getLocatePlaceButtonLayoutParam());
                    }
                    // The selector is added last; RelativeLayout resolves the ABOVE anchors when
                    // it lays out, once the selector is in the group.
                    if (getSelectorViewVisible()) {
                        mSelectorView.addView(mViewGroup, getSelectorLayoutParam());
                    }
                    break;
                }

                case PLACE_INFO: {
                    // PLACE_INFO removes the locate-place, route-setup and navigation views but
                    // leaves the scene, tracker and selector in place.
                    if (mLocatePlaceView != null) {
                        mLocatePlaceView.removeView(mViewGroup);
                    }
                    if (mRouteSetupView != null) {
                        mRouteSetupView.removeView(mViewGroup);
                    }
                    if (mNavigationView != null) {
                        mNavigationView.removeView(mViewGroup);
                    }
                    // The compass is removed only when its parameter enables it, matching the
                    // condition under which MAP adds it.
                    if (mAppParams.mCompassParams.mEnabled && mCompassView != null) {
                        mCompassView.removeView(mViewGroup);
                    }
                    // The locate-place button is re-added here as well as in MAP, with the
                    // same params.
                    if (mAppParams.mLocatePlaceParams.mButtonAvailable && mLocatePlaceButtonView != null) {
                        mLocatePlaceButtonView.addView(mViewGroup, getLocatePlaceButtonLayoutParam());
                    }
                    // Place info fills the width and the height above the selector when it is
                    // shown.
                    if (mPlaceInfoView != null) {
                        mPlaceInfoView.addView(mViewGroup, getPlaceInfoLayoutParam());
                    }
                    if (getSelectorViewVisible()) {
                        mSelectorView.addView(mViewGroup, getSelectorLayoutParam());
                    }
                    break;
                }

                case ROUTE_SETUP: {
                    // ROUTE_SETUP removes the compass and locate-place button without checking
                    // their flags, then adds the route setup view over the whole group.
                    if (mPlaceInfoView != null) {
                        mPlaceInfoView.removeView(mViewGroup);
                    }
                    if (mLocatePlaceView != null) {
                        mLocatePlaceView.removeView(mViewGroup);
                    }
                    if (mCompassView != null) {
                        mCompassView.removeView(mViewGroup);
                    }
                    if (mLocatePlaceButtonView != null) {
                        mLocatePlaceButtonView.removeView(mViewGroup);
                    }
                    if (mNavigationView != null) {
                        mNavigationView.removeView(mViewGroup);
                    }
                    if (mRouteSetupView != null) {
                        mRouteSetupView.addView(mViewGroup, getRouteSetupLayoutParam());
                    }
                    break;
                }

                case ROUTE: {
                    // The splash is removed here as well as in MAP.
                    if (mSplashView != null) {
                        mSplashView.removeView(mViewGroup);
                    }
                    if (mLocatePlaceView != null) {
                        mLocatePlaceView.removeView(mViewGroup);
                    }
                    if (mRouteSetupView != null) {
                        mRouteSetupView.removeView(mViewGroup);
                    }
                    if (mPlaceInfoView != null) {
                        mPlaceInfoView.removeView(mViewGroup);
                    }
                    if (mAppParams.mLocatePlaceParams.mButtonAvailable && mLocatePlaceButtonView != null) {
                        mLocatePlaceButtonView.removeView(mViewGroup);
                    }
                    // The scene is added with its full-size params, as in MAP.
                    if (mSceneView != null) {
                        mSceneView.addView(mViewGroup, getSceneLayoutParam());
                    }
                    if (mAppParams.mCompassParams.mEnabled && mCompassView != null) {
                        mCompassView.addView(mViewGroup, getCompassLayoutParam());
                    }
                    if (getSelectorViewVisible()) {
                        mSelectorView.addView(mViewGroup, getSelectorLayoutParam());
                    }
                    // The route view is added at the top before the navigation view that anchors
                    // below it.
                    if (mRouteView != null) {
                        mRouteView.addView(mViewGroup, getRouteLayoutParam());
                    }
                    // The navigation bar appears only when the parameters make it available and
                    // the view exists.
                    if (mAppParams.mNavigationParams.mNavigationViewAvailable && mNavigationView != null) {
                        mNavigationView.addView(mViewGroup, getNavigationLayoutParam());
                    }
                    break;
                }

                case LOCATE_PLACE: {
                    // LOCATE_PLACE drops the place info, compass, locate-place button and
                    // navigation views, then adds the locate-place view filling the group.
                    if (mPlaceInfoView != null) {
                        mPlaceInfoView.removeView(mViewGroup);
                    }
                    if (mCompassView != null) {
                        mCompassView.removeView(mViewGroup);
                    }
                    if (mLocatePlaceButtonView != null) {
                        mLocatePlaceButtonView.removeView(mViewGroup);
                    }
                    if (mNavigationView != null) {
                        mNavigationView.removeView(mViewGroup);
                    }
                    if (mLocatePlaceView != null) {
                        mLocatePlaceView.addView(mViewGroup, getLocatePlaceLayoutParam());
                    }
                    break;
                }

                case ERROR: {
                    // All views are cleared first, so the error view is the only child left in the
                    // group.
                    mViewGroup.removeAllViews();
                    if (mErrorView != null) {
                        mErrorView.addView(mViewGroup, getErrorLayoutParam());
                    }
                    break;
                }

                // Any other state leaves the group as it is.
                default:
                    break;
            }
        }
    }

}
