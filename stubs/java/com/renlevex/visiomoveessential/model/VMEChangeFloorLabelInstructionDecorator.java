// Stand-in for the indoor-map SDK's floor-change label: while visible, a label naming the floor the
// route goes to sits in the map's overlay.
package com.renlevex.visiomoveessential.model;

import android.content.Context;
import android.widget.TextView;

import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.libVisioMove.VgManeuverType;
import com.renlevex.visiomoveessential.components.VMEOverlayViewManager;
import com.renlevex.visiomoveessential.components.VMEResourceManager;
import com.renlevex.visiomoveessential.utils.VMEPositionUtils;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

/**
 * The context, resource manager, position utilities and maneuver type are ignored here, and
 * passing null up means no creation callback is posted.
 */
public class VMEChangeFloorLabelInstructionDecorator extends VMEInstructionDecorator {

    private final VMEOverlayViewManager mOverlayViewManager;
    private final TextView mLabel;

    public VMEChangeFloorLabelInstructionDecorator(Context context, VMEResourceManager resourceManager,
            VMESurfaceView surfaceView, VgINavigationInstructionConstRefPtr instruction,
            VgINavigationInstructionConstRefPtr nextInstruction, VgManeuverType maneuverType,
            VMEPositionUtils positionUtils, VMEOverlayViewManager overlayViewManager, VMEVenueLayout venueLayout) {
        super(surfaceView, instruction, null);
        mOverlayViewManager = overlayViewManager;
        mLabel = new TextView(context);
        mLabel.setText(venueLayout.getFloorName(nextInstruction.getLayer()));
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && !isVisible()) {
            mOverlayViewManager.addOverlayView(mLabel);
        } else if (!visible && isVisible()) {
            mOverlayViewManager.removeOverlayView(mLabel);
        }
        super.setVisible(visible);
    }
}
