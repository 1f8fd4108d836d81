// Stand-in for the indoor-map SDK's signal "NavigationOverlayGenerated". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "NavigationOverlayGenerated")
public class VMENavigationOverlayGeneratedSignal extends AbstractSignal {
}
