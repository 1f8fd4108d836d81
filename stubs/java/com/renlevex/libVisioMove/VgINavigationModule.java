// Stand-in for the indoor-map engine's native bindings: the navigation module, which turns a route
// into instructions.
package com.renlevex.libVisioMove;

public class VgINavigationModule {

    public VgINavigationRefPtr computeNavigation(VgIRouteRefPtr route) {
        VgINavigationRefPtr result = VgINavigationRefPtr.getNull();
        result.set(new VgINavigation(route.get()));
        return result;
    }
}
