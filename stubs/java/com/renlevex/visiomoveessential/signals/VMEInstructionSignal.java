// Stand-in for the indoor-map SDK's signal "Instruction": the instruction now followed.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "Instruction")
public class VMEInstructionSignal extends AbstractSignal {

    public long mInstructionIndex;

    public VMEInstructionSignal(long instructionIndex) {
        super();
        mInstructionIndex = instructionIndex;
    }
}
