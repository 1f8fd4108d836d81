// Stand-in for the indoor-map SDK's maneuver decorator (the arrow of one instruction).
package com.renlevex.visiomoveessential.model;

import android.content.Context;

import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.libVisioMove.VgManeuverType;
import com.renlevex.visiomoveessential.components.VMEResourceManager;
import com.renlevex.visiomoveessential.utils.VMEPositionUtils;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

/**
 * The context, resource manager, position utilities and route width are ignored here; only the
 * maneuver type is kept.
 */
public class VMEManeuverInstructionDecorator extends VMEInstructionDecorator {

    public final VgManeuverType mManeuverType;

    public VMEManeuverInstructionDecorator(Context context, VMEResourceManager resourceManager,
            VMESurfaceView surfaceView, VgINavigationInstructionConstRefPtr instruction, VgManeuverType maneuverType,
            VMEPositionUtils positionUtils, float routeWidth, Runnable createdCallback) {
        super(surfaceView, instruction, createdCallback);
        mManeuverType = maneuverType;
    }
}
