// Stand-in for the indoor-map engine's native bindings: a computed route, the list of its stops
// (place and floor) from the origin to the last destination.
package com.renlevex.libVisioMove;

import java.util.ArrayList;
import java.util.List;

public class VgIRoute {

    final List<String> mPlaceIDs = new ArrayList<>();
    final List<Integer> mLayers = new ArrayList<>();

    public void addStop(String placeID, int layer) {
        mPlaceIDs.add(placeID);
        mLayers.add(layer);
    }

    /** The engine stand-in has no geometry, so a route has no measured length or duration. */
    public double getDuration() {
        return 0;
    }

    public double getLength() {
        return 0;
    }
}
