// Stand-in for the indoor-map SDK's signal "PlaceConsumedMapRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceConsumedMapRequest")
public class VMEPlaceConsumedMapRequestSignal extends AbstractSignal {
}
