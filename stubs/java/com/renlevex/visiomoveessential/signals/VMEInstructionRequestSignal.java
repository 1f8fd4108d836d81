// Stand-in for the indoor-map SDK's signal "InstructionRequest". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "InstructionRequest")
public class VMEInstructionRequestSignal extends AbstractSignal {
}
