/*
 * Requests display of a navigation. It carries its own pointer to the navigation object, the index
 * of the instruction to show and the active route request, and dispose releases the pointer.
 */
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.libVisioMove.VgINavigationRefPtr;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;

/**
 * Signal emitted to request to display a navigation
 * 
 * 
 */
@Signal(name = "NavigationDisplayRequest")
public class VMENavigationDisplayRequestSignal extends AbstractSignal
{
    /**
     * VgINavigationRefPtr
     */
    public VgINavigationRefPtr mVgNavigation;

    /**
     * InstructionIndex shown
     */
    public int mInstructionIndex;

    /**
     * active route request
     */
    public VMEComputeRouteInterface.RouteRequest mRouteRequest;

    /**
     * Signal constructor
     */
    public VMENavigationDisplayRequestSignal(VgINavigationRefPtr navigation, int instructionIndex,
            VMEComputeRouteInterface.RouteRequest routeRequest)
    {
        super();
        // A fresh null pointer is set to the caller's target, so the signal keeps a pointer object
        // separate from the caller's. navigation must not be null, or calling get() on it throws.
        mVgNavigation = VgINavigationRefPtr.getNull();
        mVgNavigation.set(navigation.get());
        mInstructionIndex = instructionIndex;
        mRouteRequest = routeRequest;
    }

    /**
     * Dispose memory for navigation in swig SDK
     */

    @Override
    public void dispose()
    {
        super.dispose();
        // Release is skipped when the pointer holds no valid target.
        if (mVgNavigation != null && mVgNavigation.isValid())
        {
            mVgNavigation.set(null);
        }
    }
}
