// Stand-in for the indoor-map SDK's signal "PlaceInfoRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceInfoRequest")
public class VMEPlaceInfoRequestSignal extends AbstractSignal {
}
