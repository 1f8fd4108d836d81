// Stand-in for the indoor-map SDK's venue layout, which the map bundle holds: names the floors,
// numbered from 0, and puts the places of the venue's map on them. The stand-in venue is the
// stand-in server's airport, so its places are the map ids and floors of the server's locations.
package com.renlevex.visiomoveessential.model;

import java.util.HashMap;
import java.util.Map;

public class VMEVenueLayout {

    private static final Map<String, Integer> PLACE_LAYERS = new HashMap<>();

    static {
        for (String placeID : new String[] {"S-11", "S-17B", "C-14", "K-10", "C0024", "E0133"}) {
            PLACE_LAYERS.put(placeID, 0);
        }
        for (String placeID : new String[] {"S-17", "R-12", "R-13", "G-A12", "A0057"}) {
            PLACE_LAYERS.put(placeID, 1);
        }
    }

    public String getFloorName(int layer) {
        return "floor " + layer;
    }

    /** The floor of a place of the venue's map, 0 for a place the map does not hold. */
    public int getLayer(String placeID) {
        Integer layer = PLACE_LAYERS.get(placeID);
        return layer != null ? layer : 0;
    }
}
