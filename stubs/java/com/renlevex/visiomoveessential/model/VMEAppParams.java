// Stand-in for the indoor-map SDK's map parameters, with every control and view available.
package com.renlevex.visiomoveessential.model;

public class VMEAppParams {

    public static class CompassParams {
        public boolean mEnabled = true;
    }

    public static class ButtonParams {
        public boolean mButtonAvailable = true;
    }

    public static class NavigationParams {
        public boolean mNavigationViewAvailable = true;
    }

    public static class RoutingParams {
        public float mRouteWidth = 2.0f;
    }

    public CompassParams mCompassParams = new CompassParams();
    public ButtonParams mLocationParams = new ButtonParams();
    public ButtonParams mLocatePlaceParams = new ButtonParams();
    public NavigationParams mNavigationParams = new NavigationParams();
    public RoutingParams mRoutingParams = new RoutingParams();
}
