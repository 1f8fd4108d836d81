// Stand-in for the indoor-map SDK's signal "CompassRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "CompassRequest")
public class VMECompassRequestSignal extends AbstractSignal {
}
