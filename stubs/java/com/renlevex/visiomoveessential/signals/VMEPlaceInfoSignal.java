// Stand-in for the indoor-map SDK's signal "PlaceInfo". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceInfo")
public class VMEPlaceInfoSignal extends AbstractSignal {
}
