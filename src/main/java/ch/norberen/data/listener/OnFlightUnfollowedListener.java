/*
 * Callback reporting whether an unfollow-flight request succeeded.
 */
package ch.norberen.data.listener;

public interface OnFlightUnfollowedListener {
    void OnFlightUnfollowed(boolean result);
}
