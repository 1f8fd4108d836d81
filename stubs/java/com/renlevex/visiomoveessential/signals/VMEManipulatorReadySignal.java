// Stand-in for the indoor-map SDK's signal "ManipulatorReady". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "ManipulatorReady")
public class VMEManipulatorReadySignal extends AbstractSignal {
}
