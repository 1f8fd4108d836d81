/*
 * Carries a computed route internally: its own pointer to the route, the request that produced it,
 * and a RouteResult built from the request's destinations and the route's duration and length.
 */
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.libVisioMove.VgIRouteRefPtr;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;

/*
 * Signal emitted to send computed route internaly
 * 
 */
@Signal(name = "RouteRequest")
public class VMERouteRequestSignal extends AbstractSignal
{
    /**
     * Computed RouteRequest
     */
    public VMEComputeRouteInterface.RouteRequest mRouteRequest;
    /**
     * Computed RouteResult
     */
    public VMEComputeRouteInterface.RouteResult mRouteResult;
    /**
     * Computed VgIRouteRefPtr
     */
    public VgIRouteRefPtr mVgRoute;

    /**
     * Signal constructor
     */
    public VMERouteRequestSignal(VMEComputeRouteInterface.RouteRequest routeRequest, VgIRouteRefPtr route)
    {
        super();
        mVgRoute = VgIRouteRefPtr.getNull();
        mRouteRequest = routeRequest;
        // routeRequest and route must both be non-null, since get() and getDestinations() are
        // called on them. Duration and length are then read through the signal's own pointer,
        // which targets the same route.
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
        if (mVgRoute != null && mVgRoute.isValid())
        {
            mVgRoute.set(null);
            // Nulling the field after the release makes any later dispose skip this block.
            mVgRoute = null;
        }
    }
}
