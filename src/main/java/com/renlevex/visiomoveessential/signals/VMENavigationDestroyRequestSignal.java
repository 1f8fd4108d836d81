package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

/**
 * Signal emitted to indicates that the instruction fragment is going to be
 * closed
 */
@Signal(name = "NavigationDestroyRequest")
public class VMENavigationDestroyRequestSignal extends AbstractSignal
{
}
