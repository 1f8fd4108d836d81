// Stand-in for the indoor-map SDK's signal "Explore". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "Explore")
public class VMEExploreSignal extends AbstractSignal {
}
