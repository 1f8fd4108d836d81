package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;

import java.util.UUID;

/*
 * Signal emitted to request computeRoute
 * 
 */
@Signal(name = "ComputeRouteRequest")
public class VMEComputeRouteRequestSignal extends AbstractSignal
{
    /**
     * ReceiverID for the signal
     */
    public UUID mReceiverId;

    /**
     * RouteRequest object
     */
    public VMEComputeRouteInterface.RouteRequest mRouteRequest;

    /**
     * Callback function called when route is computed
     */
    public VMEComputeRouteInterface.ComputeRouteCallback mCallback;

    /**
     * Signal constructor without callback functions
     */
    public VMEComputeRouteRequestSignal(UUID receiverId, VMEComputeRouteInterface.RouteRequest routeRequest)
    {
        // Leaves the callback null, so receivers must handle a request that has no callback.
        this(receiverId, routeRequest, null);
    }

    /**
     * Signal constructor
     */
    public VMEComputeRouteRequestSignal(UUID receiverId, VMEComputeRouteInterface.RouteRequest routeRequest,
            VMEComputeRouteInterface.ComputeRouteCallback callback)
    {
        // Stores the arguments unchecked. The fields stay public and mutable after the signal is
        // built.
        super();
        mReceiverId = receiverId;
        mRouteRequest = routeRequest;
        mCallback = callback;
    }

}
