// Stand-in for the indoor-map SDK's signal "PlaceListener". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceListener")
public class VMEPlaceListenerSignal extends AbstractSignal {
}
