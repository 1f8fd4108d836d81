// Stand-in for the indoor-map engine's native bindings: a reference holder for a route.
package com.renlevex.libVisioMove;

public class VgIRouteRefPtr {

    private VgIRoute mRoute;

    /** A new, empty holder on each call: callers set() into it. */
    public static VgIRouteRefPtr getNull() {
        return new VgIRouteRefPtr();
    }

    public boolean isValid() {
        return mRoute != null;
    }

    public VgIRoute get() {
        return mRoute;
    }

    public void set(VgIRoute route) {
        mRoute = route;
    }

    public double getDuration() {
        return mRoute.getDuration();
    }

    public double getLength() {
        return mRoute.getLength();
    }
}
