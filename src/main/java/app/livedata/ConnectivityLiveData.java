/*
 * Publishes whether the device is connected as NetworkState values while the LiveData is observed.
 * It registers a connectivity broadcast receiver in onActive and unregisters it in onInactive.
 * Each broadcast cancels any earlier scheduled post and schedules a new one, so a burst of changes
 * yields one value.
 */
package app.livedata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.lifecycle.LiveData;

public class ConnectivityLiveData extends LiveData<NetworkState> {

    /**
     * Built with the no-argument constructor, so delayed posts run on the looper of the thread
     * that creates this object.
     */
    private Handler handler = new Handler();

    private Runnable pendingUpdate;

    private Context context;

    public ConnectivityLiveData(Context context) {
        super();
        this.context = context;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored and leave any pending update untouched.
            if (intent.getExtras() != null) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // A missing NetworkInfo counts as disconnected, while connecting counts as
                // connected.
                final boolean isConnected = (networkInfo != null ? networkInfo.isConnectedOrConnecting() : false);

                if (pendingUpdate != null) {
                    handler.removeCallbacks(pendingUpdate);
                }

                // only the last change within two seconds is published
                pendingUpdate = new Runnable() {
                    @Override
                    public void run() {
                        // E.g. connected at 0 s, then lost at 1 s: the first runnable is removed
                        // and only false is posted, at 3 s.
                        postValue(new NetworkState(isConnected));
                        pendingUpdate = null;
                    }
                };

                handler.postDelayed(pendingUpdate, 2000);
            }
        }
    };

    @Override
    protected void onActive() {
        super.onActive();
        // register receiver
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Dropping the queued runnable stops a state from being posted after the observers leave.
        if (pendingUpdate != null && handler != null) {
            handler.removeCallbacks(pendingUpdate);
        }
        context.unregisterReceiver(receiver);
    }
}
