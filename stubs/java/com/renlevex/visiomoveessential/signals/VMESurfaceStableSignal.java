// Stand-in for the indoor-map SDK's signal "SurfaceStable". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "SurfaceStable")
public class VMESurfaceStableSignal extends AbstractSignal {
}
