// Stand-in for the indoor-map SDK's signal "ParametersLoaded": the map parameters and venue layout.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.model.VMEAppParams;
import com.renlevex.visiomoveessential.model.VMEVenueLayout;

@Signal(name = "ParametersLoaded")
public class VMEParametersLoadedSignal extends AbstractSignal {

    public VMEAppParams mAppParams;
    public VMEVenueLayout mVenueLayout;

    public VMEParametersLoadedSignal(VMEAppParams appParams, VMEVenueLayout venueLayout) {
        super();
        mAppParams = appParams;
        mVenueLayout = venueLayout;
    }
}
