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
@Signal(name = "ComputeRouteFinish")
public class VMEComputeRouteFinishSignal extends AbstractSignal
{
    /**
     * ReceiverID for the signal
     */
    public final UUID mReceiverId;

    /**
     * The original given request
     */
    public final VMEComputeRouteInterface.RouteRequest mOriginalRouteRequest;

    /**
     * The corrected version of original request
     */
    public final VMEComputeRouteInterface.RouteRequest mCorrectedRouteRequest;

    /**
     * RouteResult object
     */
    public final VMEComputeRouteInterface.RouteResult mRouteResult;

    /**
     * Callback that will be used to notify caller
     */
    public final VMEComputeRouteInterface.ComputeRouteCallback mCallback;

    /**
     * Error returned if there has been one by the computation of the route
     */
    public final String mError;

    public VgIRouteRefPtr mVgRoute;

    /**
     * Signal constructor for error notification
     */
    public VMEComputeRouteFinishSignal(UUID receiverId, VMEComputeRouteInterface.RouteRequest routeRequest,
            VMEComputeRouteInterface.ComputeRouteCallback callback, String error)
    {
        // Error path. mVgRoute is an empty holder rather than Java null, so dispose() finds it
        // invalid and releases nothing.
        super();
        mVgRoute = VgIRouteRefPtr.getNull();
        mReceiverId = receiverId;
        mOriginalRouteRequest = routeRequest;
        // Receivers must check mError before reading the corrected request or mRouteResult,
        // because both are null on this path.
        mCorrectedRouteRequest = null;
        mRouteResult = null;
        mCallback = callback;
        mError = error; // Note: in case of error, other params are not set (properly)
    }

    /**
     * Signal constructor
     */
    public VMEComputeRouteFinishSignal(UUID receiverId, VMEComputeRouteInterface.RouteRequest originalRouteRequest,
            VMEComputeRouteInterface.RouteRequest correctedRouteRequest, VgIRouteRefPtr route,
            VMEComputeRouteInterface.ComputeRouteCallback callback)
    {
        // Success path. route and correctedRouteRequest must be non-null, because both are
        // dereferenced below.
        super();
        mVgRoute = VgIRouteRefPtr.getNull();
        mReceiverId = receiverId;
        mOriginalRouteRequest = originalRouteRequest;
        mCorrectedRouteRequest = correctedRouteRequest;
        // Points this signal's own holder at the same route, so dispose() releases only the
        // signal's reference and not the caller's holder.
        mVgRoute.set(route.get());
        // The result's destinations come from the corrected request, not the original one.
        mRouteResult = new VMEComputeRouteInterface.RouteResult(mCorrectedRouteRequest.getDestinations(),
                mVgRoute.getDuration(), mVgRoute.getLength());
        mCallback = callback;
        // On success the error is always empty. The error constructor stores whatever string it is
        // given.
        mError = "";
    }

    /**
     * Dispose memory for route in swig SDK
     */

    @Override
    public void dispose()
    {
        // The parent is disposed first, and the route reference is released after it.
        super.dispose();
        if (mVgRoute != null && mVgRoute.isValid())
        {
            mVgRoute.set(null);
        }
    }
}
