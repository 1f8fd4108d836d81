// Stand-in for the indoor-map SDK's navigation helpers: the maneuver of an instruction and its icon.
package com.renlevex.visiomoveessential.utils;

import com.renlevex.libVisioMove.VgINavigationRefPtr;
import com.renlevex.libVisioMove.VgManeuverType;

/**
 * Returns the instruction's maneuver type unchanged and maps maneuvers to fixed Android system
 * icons.
 */
public class VMENavigationUtils {

    public static VgManeuverType correctManeuverType(VgINavigationRefPtr navigation, int index) {
        return navigation.getInstruction(index).getManeuverType();
    }

    public static int getIconResForManeuverType(VgManeuverType maneuverType) {
        switch (maneuverType) {
            case eVgManeuverTypeStart:
                return android.R.drawable.ic_menu_mylocation;
            case eVgManeuverTypeGoUp:
                return android.R.drawable.arrow_up_float;
            case eVgManeuverTypeGoDown:
                return android.R.drawable.arrow_down_float;
            default:
                return android.R.drawable.ic_menu_myplaces;
        }
    }
}
