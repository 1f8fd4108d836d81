// Stand-in for the indoor-map SDK's signal "MapReadyForPlaceUpdate". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "MapReadyForPlaceUpdate")
public class VMEMapReadyForPlaceUpdateSignal extends AbstractSignal {
}
