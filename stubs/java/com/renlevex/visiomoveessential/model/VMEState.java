// Stand-in for the indoor-map SDK's map states. VMEUiChoreographer switches on the position in this
// enum: 0 shows the splash, 4 loads the map, 5 is the map, 6 place info, 7 locate place, 8 route
// setup, 9 the route and 10 the error.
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
