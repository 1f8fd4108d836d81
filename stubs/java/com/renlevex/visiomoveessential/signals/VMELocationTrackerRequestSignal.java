// Stand-in for the indoor-map SDK's signal "LocationTrackerRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "LocationTrackerRequest")
public class VMELocationTrackerRequestSignal extends AbstractSignal {
}
