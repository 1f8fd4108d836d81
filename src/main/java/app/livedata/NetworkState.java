/*
 * Immutable wrapper around one connected flag; the constructor's argument replaces the default
 * true.
 */
package app.livedata;

public class NetworkState {

    private Boolean connected = true;

    public NetworkState(Boolean isConnected)
    {
        this.connected = isConnected;
    }

    public Boolean getIsConnected() {
        return connected;
    }
}
