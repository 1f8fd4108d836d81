// Stand-in for the indoor-map SDK's instruction texts, in English, from the maneuver, the place
// names of the place data and the floor names of the venue layout.
package com.renlevex.visiomoveessential.utils;

import android.content.Context;

import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.libVisioMove.VgINavigationRefPtr;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;
import com.renlevex.visiomoveessential.model.VMEVenueLayout;

/**
 * Builds fixed English text from a place name or a floor name alone; the context and the stored
 * route request are never read.
 */
public class VMEInstructionLocalizer {

    private VMEComputeRouteInterface.RouteRequest mRouteRequest;
    private VMEVenueLayout mVenueLayout = new VMEVenueLayout();
    private VMEPlaceDao mPlaceData = new VMEPlaceDao(null);

    public VMEInstructionLocalizer(Context context) {
    }

    public void setRouteRequest(VMEComputeRouteInterface.RouteRequest routeRequest) {
        mRouteRequest = routeRequest;
    }

    public void setVenueLayout(VMEVenueLayout venueLayout) {
        mVenueLayout = venueLayout;
    }

    public void setPlaceData(VMEPlaceDao placeData) {
        mPlaceData = placeData;
    }

    public String generateInstruction(VgINavigationRefPtr navigation, int index) {
        VgINavigationInstructionConstRefPtr instruction = navigation.getInstruction(index);
        String place = mPlaceData.getName(instruction.getPlaceID());
        switch (VMENavigationUtils.correctManeuverType(navigation, index)) {
            case eVgManeuverTypeStart:
                return "Start at " + place;
            case eVgManeuverTypeGoUp:
                return "Go up to " + mVenueLayout.getFloorName(instruction.getLayer());
            case eVgManeuverTypeGoDown:
                return "Go down to " + mVenueLayout.getFloorName(instruction.getLayer());
            case eVgManeuverTypeWaypoint:
                return "Go to " + place;
            default:
                return "Arrive at " + place;
        }
    }
}
