// Stand-in for the indoor-map engine's native bindings: the instructions that walk a route. The
// first instruction starts at the origin; each change of floor between two stops is one go-up or
// go-down instruction; each later stop is a waypoint, the last one the end.
package com.renlevex.libVisioMove;

import java.util.ArrayList;
import java.util.List;

public class VgINavigation {

    private final List<VgINavigationInstructionConstRefPtr> mInstructions = new ArrayList<>();

    public VgINavigation(VgIRoute route) {
        int last = route.mPlaceIDs.size() - 1;
        add(VgManeuverType.eVgManeuverTypeStart, route.mPlaceIDs.get(0), route.mLayers.get(0));
        for (int stop = 1; stop <= last; stop++) {
            String placeID = route.mPlaceIDs.get(stop);
            int from = route.mLayers.get(stop - 1);
            int to = route.mLayers.get(stop);
            if (to != from) {
                add(to > from ? VgManeuverType.eVgManeuverTypeGoUp : VgManeuverType.eVgManeuverTypeGoDown, placeID, to);
            }
            add(stop == last ? VgManeuverType.eVgManeuverTypeEnd : VgManeuverType.eVgManeuverTypeWaypoint, placeID, to);
        }
    }

    private void add(VgManeuverType type, String placeID, int layer) {
        mInstructions.add(new VgINavigationInstructionConstRefPtr(mInstructions.size(), type, placeID, layer));
    }

    public long getNumInstructions() {
        return mInstructions.size();
    }

    public VgINavigationInstructionConstRefPtr getInstruction(long index) {
        return mInstructions.get((int) index);
    }
}
