// Stand-in for the indoor-map SDK's application framework (abaf): the base of a signal handler.
package com.renlevex.abaf.runtime;

import com.renlevex.abaf.api.AbstractSignal;

public abstract class VgAfSignalHandler<T extends AbstractSignal> {

    public abstract void handleSignal(T signal);
}
