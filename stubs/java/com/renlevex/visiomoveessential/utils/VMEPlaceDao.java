// Stand-in for the indoor-map SDK's place store: the "places" of the place data, by place id. The
// engine stand-in has no venue geometry, so a place's floor is its "floor" entry, or else the floor
// the venue layout gives it.
package com.renlevex.visiomoveessential.utils;

import com.renlevex.visiomoveessential.model.VMEVenueLayout;

import java.util.Iterator;

import org.json.JSONObject;

public class VMEPlaceDao {

    private final JSONObject mPlaces;

    public VMEPlaceDao(JSONObject places) {
        mPlaces = places != null ? places : new JSONObject();
    }

    public boolean hasPlace(String placeID) {
        return placeID != null && mPlaces.optJSONObject(placeID) != null;
    }

    public JSONObject getPlaceData(String placeID) {
        return mPlaces.optJSONObject(placeID);
    }

    /** The place's name, or its id when it has none. */
    public String getName(String placeID) {
        JSONObject place = getPlaceData(placeID);
        return place != null ? place.optString("name", placeID) : placeID;
    }

    public Iterator<String> getPlaceIDs() {
        return mPlaces.keys();
    }

    public int getLayer(String placeID, VMEVenueLayout venueLayout) {
        return mPlaces.optJSONObject(placeID).optInt("floor", venueLayout.getLayer(placeID));
    }
}
