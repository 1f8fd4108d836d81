// Stand-in for the indoor-map SDK's signal "RouteSetupViewRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "RouteSetupViewRequest")
public class VMERouteSetupViewRequestSignal extends AbstractSignal {
}
