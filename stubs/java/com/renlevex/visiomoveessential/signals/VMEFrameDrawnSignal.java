// Stand-in for the indoor-map SDK's signal "FrameDrawn". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "FrameDrawn")
public class VMEFrameDrawnSignal extends AbstractSignal {
}
