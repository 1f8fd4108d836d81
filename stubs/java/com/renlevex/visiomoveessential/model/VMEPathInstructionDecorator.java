// Stand-in for the indoor-map SDK's path decorator (the line of one instruction).
package com.renlevex.visiomoveessential.model;

import android.content.Context;

import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.visiomoveessential.components.VMEResourceManager;
import com.renlevex.visiomoveessential.utils.VMEPositionUtils;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

/**
 * The context, resource manager and position utilities are ignored here; the route width is only
 * stored.
 */
public class VMEPathInstructionDecorator extends VMEInstructionDecorator {

    public final float mRouteWidth;

    public VMEPathInstructionDecorator(Context context, VMEResourceManager resourceManager,
            VMEPositionUtils positionUtils, VMESurfaceView surfaceView, float routeWidth,
            VgINavigationInstructionConstRefPtr instruction, Runnable createdCallback) {
        super(surfaceView, instruction, createdCallback);
        mRouteWidth = routeWidth;
    }
}
