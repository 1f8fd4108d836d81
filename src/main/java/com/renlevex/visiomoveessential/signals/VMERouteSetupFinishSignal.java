/*
 * Reports the end of route setup with the receiver id, the active request and, when one was found,
 * the computed route. The route is held in the signal's own pointer, which dispose releases.
 */
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.libVisioMove.VgIRouteRefPtr;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;

import java.util.UUID;

/**
 * Signal emitted when computation done
 * 
 */
@Signal(name = "RouteSetupFinish")
public class VMERouteSetupFinishSignal extends AbstractSignal
{
    /**
     * ReceiverID for the signal
     */
    public UUID mReceiverId;

    /**
     * Active RouteRequest object
     */
    public VMEComputeRouteInterface.RouteRequest mRouteRequest;

    /**
     * Computed route
     */
    public VgIRouteRefPtr mVgRoute;

    /**
     * Signal constructor
     */
    public VMERouteSetupFinishSignal(UUID receiverId, VMEComputeRouteInterface.RouteRequest routeRequest,
            VgIRouteRefPtr route)
    {
        super();
        mVgRoute = VgIRouteRefPtr.getNull();
        mReceiverId = receiverId;
        // A null or invalid route leaves mVgRoute as a null pointer object rather than Java null.
        // Receivers can therefore call isValid() on it without a null check.
        if (route != null && route.isValid())
        {
            mVgRoute.set(route.get());
        }
        mRouteRequest = routeRequest;
    }

    /**
     * Dispose memory for route in swig SDK
     */

    @Override
    public void dispose()
    {
        super.dispose();
        if (mVgRoute != null && mVgRoute.isValid())
        {
            mVgRoute.set(null);
            // Setting the field to null makes any later dispose skip the release.
            mVgRoute = null;
        }
    }
}
