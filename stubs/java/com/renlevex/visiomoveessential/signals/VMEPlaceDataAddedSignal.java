// Stand-in for the indoor-map SDK's signal "PlaceDataAdded". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceDataAdded")
public class VMEPlaceDataAddedSignal extends AbstractSignal {
}
