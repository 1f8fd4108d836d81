// Stand-in for the indoor-map SDK's signal "MapListener". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "MapListener")
public class VMEMapListenerSignal extends AbstractSignal {
}
