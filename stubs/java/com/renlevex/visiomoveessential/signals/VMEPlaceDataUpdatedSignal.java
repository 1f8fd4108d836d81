// Stand-in for the indoor-map SDK's signal "PlaceDataUpdated". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceDataUpdated")
public class VMEPlaceDataUpdatedSignal extends AbstractSignal {
}
