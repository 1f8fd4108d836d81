// Stand-in for the indoor-map SDK's application framework (abaf): the base of every signal. The
// state machine calls dispose() once the signal has reached every handler.
package com.renlevex.abaf.api;

public abstract class AbstractSignal {

    public AbstractSignal() {
    }

    public void dispose() {
    }
}
