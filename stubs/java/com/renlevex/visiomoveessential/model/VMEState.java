// Stand-in for the indoor-map SDK's map states, which VMEUiChoreographer switches on.
package com.renlevex.visiomoveessential.model;

public enum VMEState {
    LOAD_PARAMETERS,
    SELECT_DATASET,
    UPDATE_BUNDLE,
    LOAD_PLACE_DATA,
    LOAD_MAP,
    MAP,
    PLACE_INFO,
    LOCATE_PLACE,
    ROUTE_SETUP,
    ROUTE,
    ERROR,
    UNKNOWN
}
