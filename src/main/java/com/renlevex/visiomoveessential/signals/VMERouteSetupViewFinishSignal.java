/*
 * Reports that the route setup view finished. It carries either only a receiver id, or a request
 * together with its route and a RouteResult derived from them, and dispose releases the route
 * pointer when there is one.
 */
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.libVisioMove.VgIRouteRefPtr;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;

import java.util.UUID;

/**
 * Signal emitted to notify the RouteSetupView is finished
 * 
 */

@Signal(name = "RouteSetupViewFinish")
public class VMERouteSetupViewFinishSignal extends AbstractSignal
{
    /**
     * Id for the signal
     */
    public UUID mReceiverId;

    /**
     * Active RouteRequest object
     */
    public final VMEComputeRouteInterface.RouteRequest mRouteRequest;

    /**
     * Found route
     */
    public VgIRouteRefPtr mVgRoute;

    /**
     * Found routeResult
     */
    public final VMEComputeRouteInterface.RouteResult mRouteResult;

    /**
     * Signal constructor
     */
    public VMERouteSetupViewFinishSignal(UUID receiverId)
    {
        super();
        mVgRoute = VgIRouteRefPtr.getNull();
        mReceiverId = receiverId;
        mRouteRequest = null;
        // The pointer created above is replaced by Java null. In this form mVgRoute, mRouteRequest
        // and mRouteResult are all null, so receivers must check for null before calling
        // isValid().
        mVgRoute = null;
        mRouteResult = null;
    }

    /**
     * Signal constructor
     */
    public VMERouteSetupViewFinishSignal(UUID receiverId, VMEComputeRouteInterface.RouteRequest routeRequest,
            VgIRouteRefPtr route)
    {
        super();
        mVgRoute = VgIRouteRefPtr.getNull();
        mReceiverId = receiverId;
        mRouteRequest = routeRequest;
        // routeRequest and route must be non-null. RouteResult takes its destinations from the
        // request and its duration and length from the signal's own pointer.
        mVgRoute.set(route.get());
        mRouteResult = new VMEComputeRouteInterface.RouteResult(mRouteRequest.getDestinations(), mVgRoute.getDuration(),
                mVgRoute.getLength());
    }

    /**
     * Dispose memory for route in swig SDK
     */

    @Override
    public void dispose()
    {
        super.dispose();
        // The null check covers signals built by the id-only constructor, whose mVgRoute is null.
        if (mVgRoute != null && mVgRoute.isValid())
        {
            mVgRoute.set(null);
            mVgRoute = null;
        }
    }
}
