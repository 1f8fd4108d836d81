package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

/**
 * Signal emitted to send grant that navigation display can start
 * 
 */
@Signal(name = "NavigationDisplayReady")
public class VMENavigationDisplayReadySignal extends AbstractSignal
{
}
