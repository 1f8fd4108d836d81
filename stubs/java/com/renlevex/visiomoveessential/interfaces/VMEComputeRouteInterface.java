// Stand-in for the indoor-map SDK's route API: a request between places, its result and callback.
package com.renlevex.visiomoveessential.interfaces;

import com.renlevex.visiomoveessential.VMEMapView;

import java.util.ArrayList;
import java.util.List;

public interface VMEComputeRouteInterface {

    void computeRoute(RouteRequest request, ComputeRouteCallback callback);

    enum RouteRequestType {
        FASTEST
    }

    enum RouteDestinationsOrder {
        OPTIMAL
    }

    class RouteRequest {
        private final RouteRequestType mType;
        private final RouteDestinationsOrder mOrder;
        private String mOrigin;
        private final List<String> mDestinations = new ArrayList<>();

        public RouteRequest(RouteRequestType type, RouteDestinationsOrder order) {
            mType = type;
            mOrder = order;
        }

        public void setOrigin(String placeID) {
            mOrigin = placeID;
        }

        public void addDestination(String placeID) {
            mDestinations.add(placeID);
        }

        public String getOrigin() {
            return mOrigin;
        }

        public List<String> getDestinations() {
            return mDestinations;
        }
    }

    class RouteResult {
        private final List<String> mDestinations;
        private final double mDuration;
        private final double mLength;

        public RouteResult(List<String> destinations, double duration, double length) {
            mDestinations = destinations;
            mDuration = duration;
            mLength = length;
        }

        public List<String> getDestinations() {
            return mDestinations;
        }

        public double getDuration() {
            return mDuration;
        }

        public double getLength() {
            return mLength;
        }
    }

    interface ComputeRouteCallback {
        /** Returning false lets the map show the route. */
        boolean computeRouteDidFinish(VMEMapView mapView, RouteRequest request, RouteResult result);

        void computeRouteDidFail(VMEMapView mapView, RouteRequest request, String error);
    }
}
