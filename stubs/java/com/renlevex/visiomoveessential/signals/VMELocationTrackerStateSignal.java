// Stand-in for the indoor-map SDK's signal "LocationTrackerState". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "LocationTrackerState")
public class VMELocationTrackerStateSignal extends AbstractSignal {
}
