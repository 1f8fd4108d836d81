// Stand-in for the indoor-map SDK's signal "RouteSetupRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "RouteSetupRequest")
public class VMERouteSetupRequestSignal extends AbstractSignal {
}
