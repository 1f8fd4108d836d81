// Stand-in for the indoor-map SDK's application framework (abaf): sent by the state machine when
// its state changes.
package com.renlevex.abaf.runtime;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

import java.io.Serializable;

@Signal(name = "State")
public class VgAfStateSignal extends AbstractSignal {

    public Serializable mNewState;

    public VgAfStateSignal(Serializable newState) {
        super();
        mNewState = newState;
    }
}
