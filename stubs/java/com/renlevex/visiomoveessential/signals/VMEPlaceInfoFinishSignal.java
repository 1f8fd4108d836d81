// Stand-in for the indoor-map SDK's signal "PlaceInfoFinish". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceInfoFinish")
public class VMEPlaceInfoFinishSignal extends AbstractSignal {
}
