// Stand-in for the indoor-map SDK's signal "SurfaceChanged". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "SurfaceChanged")
public class VMESurfaceChangedSignal extends AbstractSignal {
}
