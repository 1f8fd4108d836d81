// Stand-in for the indoor-map SDK's signal "DatasetSelected". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "DatasetSelected")
public class VMEDatasetSelectedSignal extends AbstractSignal {
}
