// Stand-in for the indoor-map SDK's signal "StatisticsParamsUpdated". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "StatisticsParamsUpdated")
public class VMEStatisticsParamsUpdatedSignal extends AbstractSignal {
}
