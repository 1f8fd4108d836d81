// Stand-in for the indoor-map SDK's signal "LifeCycleListener". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "LifeCycleListener")
public class VMELifeCycleListenerSignal extends AbstractSignal {
}
