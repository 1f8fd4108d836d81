// Stand-in for the indoor-map SDK's signal "Error". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "Error")
public class VMEErrorSignal extends AbstractSignal {
}
