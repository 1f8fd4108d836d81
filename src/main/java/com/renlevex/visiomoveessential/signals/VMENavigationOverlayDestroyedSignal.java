package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

/**
 * Signal send to indicate that the overlay has been closed
 * 
 */
@Signal(name = "NavigationOverlayDestroyed")
public class VMENavigationOverlayDestroyedSignal extends AbstractSignal
{
}
