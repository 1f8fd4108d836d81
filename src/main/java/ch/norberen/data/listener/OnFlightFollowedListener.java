/*
 * Callback for a follow-flight request, reporting one of the four result codes declared here.
 */
package ch.norberen.data.listener;

public interface OnFlightFollowedListener {
    int FOLLOW_FLIGHT_RESPONSE_OK = 1;
    int FOLLOW_FLIGHT_RESPONSE_ERROR = 2;
    int FOLLOW_FLIGHT_RESPONSE_TOO_MANY_FLIGHTS = 3;
    int FOLLOW_FLIGHT_RESPONSE_NO_TOKEN = 4;

    void OnFlightFollowed(int code);
}
