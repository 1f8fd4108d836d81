// Stand-in for the indoor-map engine's native bindings: the kinds of navigation instruction.
package com.renlevex.libVisioMove;

public enum VgManeuverType {
    eVgManeuverTypeStart,
    eVgManeuverTypeGoUp,
    eVgManeuverTypeGoDown,
    eVgManeuverTypeWaypoint,
    eVgManeuverTypeEnd
}
