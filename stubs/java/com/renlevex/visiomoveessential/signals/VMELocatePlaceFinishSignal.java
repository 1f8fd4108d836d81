// Stand-in for the indoor-map SDK's signal "LocatePlaceFinish". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "LocatePlaceFinish")
public class VMELocatePlaceFinishSignal extends AbstractSignal {
}
