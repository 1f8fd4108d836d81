// Stand-in for the indoor-map SDK's place listener.
package com.renlevex.visiomoveessential.interfaces;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.model.VMEPosition;

public interface VMEPlaceListener {

    /** Returning false lets the map show the place's information. */
    boolean mapDidSelectPlace(VMEMapView mapView, String placeID, VMEPosition position);
}
