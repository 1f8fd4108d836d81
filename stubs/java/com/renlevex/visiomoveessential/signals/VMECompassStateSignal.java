// Stand-in for the indoor-map SDK's signal "CompassState". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "CompassState")
public class VMECompassStateSignal extends AbstractSignal {
}
