/*
 * Base for classes that fetch data over the network and throttle repeated fetches per key. Every
 * refresh overload funnels into the four-argument refresh, which checks a per-key timestamp kept
 * in private shared preferences. A fetch that is throttled reports onSuccess(false) at once.
 * Otherwise the request gets an internal callback and goes to the shared network manager; a
 * success stores the current time for the key and reports onSuccess(true), on the UI thread when
 * the context is an Activity.
 */
package ch.norberen.aklibrary.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ch.norberen.aklibrary.networking.AkHttpGetRequest;
import ch.norberen.aklibrary.networking.AkHttpRequest;
import ch.norberen.aklibrary.networking.AkNetworkManager;
import ch.norberen.aklibrary.networking.AkRequest;
import ch.norberen.aklibrary.networking.AkResponseProcessor;

import java.util.Date;

public abstract class AkDataManager {

    private AkNetworkManager mNetworkManager;
    protected SharedPreferences mSettings;
    private Context mContext;

    public AkDataManager(Context context) {
        this.mNetworkManager = AkNetworkManager.getInstance();
        // Every subclass uses this one preferences file, so equal keys share one timestamp across
        // managers.
        this.mSettings = context.getSharedPreferences("AkDataManager-settings", Context.MODE_PRIVATE);
        this.mContext = context;
    }

    /**
     * Returns the epoch seconds of the key's last success, or 0 if there was none, so a key's
     * first refresh is not throttled.
     */
    private long getLastUpdated(String key) {
        return this.mSettings.getLong("last_update_table_" + key, 0);
    }

    private void updateLastUpdated(String key) {
        int seconds = (int) (new Date().getTime()/1000);
        SharedPreferences.Editor editor = this.mSettings.edit();
        editor.putLong("last_update_table_" + key, seconds);
        // commit writes synchronously, so the timestamp is stored before the success callback
        // runs.
        editor.commit();
    }

    /**
     * hasUpdatedData is true after a real fetch and false when throttling skipped the fetch.
     */
    public interface Callback {
        void onSuccess(boolean hasUpdatedData);
        void onError(int errorCode);
    }

    public void refresh(String channel, AkResponseProcessor processor, int minUpdateIntervalInSeconds, Callback callback) {
        AkHttpGetRequest request = new AkHttpGetRequest(channel, processor);
        request.setChannel(channel);
        this.refresh(request, minUpdateIntervalInSeconds, callback);
    }

    public void refresh(String channel, int minUpdateIntervalInSeconds, Callback callback) {
        AkHttpGetRequest request = new AkHttpGetRequest(channel);
        request.setChannel(channel);
        this.refresh(request, minUpdateIntervalInSeconds, callback);
    }

    public void refresh(String channel, AkResponseProcessor processor, Callback callback) {
        this.refresh(channel, processor, 0, callback);
    }

    /**
     * Interval 0 disables the throttle check, though a success still records the timestamp.
     */
    public void refresh(AkHttpRequest request, Callback callback) {
        this.refresh(request, 0, callback);
    }

    public void refresh(AkHttpRequest request, int minUpdateIntervalInSeconds) {
        this.refresh(request, minUpdateIntervalInSeconds, null);
    }

    public void refresh(AkHttpRequest request, int minUpdateIntervalInSeconds, Callback callback) {
        // Uses the request URL as the throttling key, so requests to the same URL share one
        // timestamp.
        this.refresh(request, request.getUrl(), minUpdateIntervalInSeconds, callback);
    }

    /**
     * The timestamp is written only on success, so a failed request leaves the next call free to
     * retry at once.
     */
    public void refresh(AkHttpRequest request, final String key, int minUpdateIntervalInSeconds, final Callback callback) {
        // Check for updated timestamp
        if (minUpdateIntervalInSeconds != 0) {
            // compare
            long timeStamp = (new Date().getTime()/1000);
            long lastUpdated = this.getLastUpdated(key);
            // Example: last success at 1000 s, now 1030 s, interval 60 s: 30 < 60, so no request
            // is sent and onSuccess(false) is reported to a callback if one is given.
            if ((timeStamp - lastUpdated) < minUpdateIntervalInSeconds) {
                if (callback != null && this.mContext instanceof Activity) {
                    ((Activity) this.mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(false);
                        }
                    });
                } else if (callback != null) {
                    callback.onSuccess(false);
                }
                // No request is sent and no timestamp changes on this path.
                return;
            }
        }

        // Proceed with request
        request.setInternalCallback(new AkRequest.AkRequestCallbackInternal() {
            @Override
            public void onSuccess() {
                AkDataManager.this.updateLastUpdated(key);

                if (callback != null) {
                    if (AkDataManager.this.mContext instanceof Activity) {
                        ((Activity) AkDataManager.this.mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(true);
                            }
                        });
                    } else {
                        callback.onSuccess(true);
                    }
                }

            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    // Errors skip runOnUiThread and arrive on whatever thread invokes the internal
                    // callback.
                    callback.onError(errorCode);
                }
            }
        });
        this.mNetworkManager.sendRequest(request);
    }
}
