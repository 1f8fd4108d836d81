// Stand-in for the indoor-map SDK's pin decorator (start, waypoint or end of a route).
package com.renlevex.visiomoveessential.model;

import android.content.Context;

import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.libVisioMove.VgManeuverType;
import com.renlevex.visiomoveessential.components.VMEResourceManager;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

/**
 * The context and resource manager are ignored here; only the maneuver type is kept.
 */
public class VMEPinInstructionDecorator extends VMEInstructionDecorator {

    public final VgManeuverType mManeuverType;

    public VMEPinInstructionDecorator(Context context, VMEResourceManager resourceManager, VMESurfaceView surfaceView,
            VgINavigationInstructionConstRefPtr instruction, VgManeuverType maneuverType, Runnable createdCallback) {
        super(surfaceView, instruction, createdCallback);
        mManeuverType = maneuverType;
    }
}
