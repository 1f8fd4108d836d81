// Stand-in for the indoor-map SDK's signal "MapInteraction". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "MapInteraction")
public class VMEMapInteractionSignal extends AbstractSignal {
}
