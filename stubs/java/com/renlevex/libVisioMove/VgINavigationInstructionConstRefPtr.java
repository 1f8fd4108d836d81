// Stand-in for the indoor-map engine's native bindings: one navigation instruction. The engine
// stand-in has no geometry, so an instruction is its index, maneuver, place and floor.
package com.renlevex.libVisioMove;

public class VgINavigationInstructionConstRefPtr {

    private final int mIndex;
    private final VgManeuverType mManeuverType;
    private final String mPlaceID;
    private final int mLayer;

    public VgINavigationInstructionConstRefPtr(int index, VgManeuverType maneuverType, String placeID, int layer) {
        mIndex = index;
        mManeuverType = maneuverType;
        mPlaceID = placeID;
        mLayer = layer;
    }

    public int getIndex() {
        return mIndex;
    }

    public VgManeuverType getManeuverType() {
        return mManeuverType;
    }

    public String getPlaceID() {
        return mPlaceID;
    }

    /** The floor the instruction ends on. */
    public int getLayer() {
        return mLayer;
    }
}
