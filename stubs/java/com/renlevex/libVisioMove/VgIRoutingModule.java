// Stand-in for the indoor-map engine's native bindings: the routing module. It links the stops of a
// route in the order given.
package com.renlevex.libVisioMove;

import java.util.List;

public class VgIRoutingModule {

    public VgIRouteRefPtr computeRoute(List<String> placeIDs, List<Integer> layers) {
        VgIRoute route = new VgIRoute();
        for (int i = 0; i < placeIDs.size(); i++) {
            route.addStop(placeIDs.get(i), layers.get(i));
        }
        VgIRouteRefPtr result = VgIRouteRefPtr.getNull();
        result.set(route);
        return result;
    }
}
