// Stand-in for the indoor-map SDK's signal "DidSelectPlace". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "DidSelectPlace")
public class VMEDidSelectPlaceSignal extends AbstractSignal {
}
