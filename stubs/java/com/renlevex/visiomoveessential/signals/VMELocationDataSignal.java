// Stand-in for the indoor-map SDK's signal "LocationData". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "LocationData")
public class VMELocationDataSignal extends AbstractSignal {
}
