// Stand-in for the indoor-map SDK's signal "PlaceDataRemoved". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "PlaceDataRemoved")
public class VMEPlaceDataRemovedSignal extends AbstractSignal {
}
