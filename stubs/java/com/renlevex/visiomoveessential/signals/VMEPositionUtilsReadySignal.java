// Stand-in for the indoor-map SDK's signal "PositionUtilsReady".
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.utils.VMEPositionUtils;

@Signal(name = "PositionUtilsReady")
public class VMEPositionUtilsReadySignal extends AbstractSignal {

    public VMEPositionUtils mPositionUtils;

    public VMEPositionUtilsReadySignal(VMEPositionUtils positionUtils) {
        super();
        mPositionUtils = positionUtils;
    }
}
