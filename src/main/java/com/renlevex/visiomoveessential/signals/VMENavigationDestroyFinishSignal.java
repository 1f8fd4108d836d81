package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

/**
 * Signal send to indicate that the navigation has been closed
 * 
 */
@Signal(name = "NavigationDestroyFinish")
public class VMENavigationDestroyFinishSignal extends AbstractSignal
{
}
