// Stand-in for the indoor-map SDK's signal "BundleReady". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "BundleReady")
public class VMEBundleReadySignal extends AbstractSignal {
}
