/*
 * Carries the full list of computed instructions to receivers as one signal payload.
 */
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.model.VMEInstruction;

import java.util.List;

/**
 * Signal emitted to send all computed instructions
 */
@Signal(name = "InstructionsGenerated")
public class VMEInstructionsGeneratedSignal extends AbstractSignal
{
    /**
     * Computed Instruction
     */
    public List<VMEInstruction> mInstructions;

    /**
     * Signal constructor
     */
    public VMEInstructionsGeneratedSignal(List<VMEInstruction> instructions)
    {
        super();
        // Stores the caller's list reference without copying it, so later changes to that list are
        // visible to receivers.
        mInstructions = instructions;
    }

}
