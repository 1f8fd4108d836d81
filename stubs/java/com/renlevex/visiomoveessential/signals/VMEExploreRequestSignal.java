// Stand-in for the indoor-map SDK's signal "ExploreRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "ExploreRequest")
public class VMEExploreRequestSignal extends AbstractSignal {
}
