// Stand-in for the indoor-map SDK's signal "MapRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "MapRequest")
public class VMEMapRequestSignal extends AbstractSignal {
}
