// Stand-in for the indoor-map SDK's map life-cycle listener.
package com.renlevex.visiomoveessential.interfaces;

import com.renlevex.visiomoveessential.VMEMapView;

public interface VMELifeCycleListener {

    void mapDidLoad(VMEMapView mapView);

    void mapReadyForPlaceUpdate(VMEMapView mapView);
}
