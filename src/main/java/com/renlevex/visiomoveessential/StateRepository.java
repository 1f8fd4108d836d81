/*
 * Maps short camel-case names to VMEState constants in a table filled once by a static initializer
 * when the class is first initialized, so no setup call is needed.
 */
package com.renlevex.visiomoveessential;

import com.renlevex.visiomoveessential.model.VMEState;

import java.io.Serializable;
import java.util.HashMap;

public class StateRepository {

    /**
     * Values are typed Serializable, so callers cast back to VMEState; an unlisted name gives null
     * from get.
     */
    public static HashMap<String, Serializable> smStates;

    static {
        smStates = new HashMap<>();
        smStates.put("error", VMEState.ERROR);
        smStates.put("locatePlace", VMEState.LOCATE_PLACE);
        smStates.put("updateBundle", VMEState.UPDATE_BUNDLE);
        smStates.put("map", VMEState.MAP);
        smStates.put("unknown", VMEState.UNKNOWN);
        smStates.put("loadMap", VMEState.LOAD_MAP);
        smStates.put("loadParameters", VMEState.LOAD_PARAMETERS);
        smStates.put("placeInfo", VMEState.PLACE_INFO);
        smStates.put("loadPlaceData", VMEState.LOAD_PLACE_DATA);
        smStates.put("selectDataset", VMEState.SELECT_DATASET);
        smStates.put("routeSetup", VMEState.ROUTE_SETUP);
        smStates.put("route", VMEState.ROUTE);
    }
}
