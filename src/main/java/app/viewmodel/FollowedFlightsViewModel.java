/*
 * Keeps the followed flights list live: the followed ids JSON in the preferences drives a Realm
 * query, and each result of that query is copied into a MediatorLiveData. It also exposes the
 * stored alert JSON as a parsed object and a connectivity LiveData, and runs periodic flight and
 * alert refreshes on one background thread. The host screen calls onPause and onResume to stop and
 * restart that work. onCleared cancels the work, shuts the executor down and closes Realm.
 */
package app.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.livedata.ConnectivityLiveData;
import app.livedata.RealmResultsLiveData;
import app.livedata.StringPreferenceLiveData;

import ch.norberen.data.ApiLoader;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoFlight;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Followed flights, alerts and connectivity. While it is active, flights are refreshed every 30
 * seconds and alerts every 15 minutes, on a background executor that onCleared shuts down.
 */
public class FollowedFlightsViewModel extends AndroidViewModel {
    
    private Realm realm = Realm.getDefaultInstance();
    private SharedPreferences prefs;

    private LiveData<ApiLoader.AlertLoader> alertLiveData;
    private MediatorLiveData<List<PojoFlight>> followedFlightList = new MediatorLiveData<>();
    private ConnectivityLiveData connectionInfo;
    /**
     * The query currently attached to followedFlightList, kept so it can be detached when the ids
     * change.
     */
    private RealmResultsLiveData<PojoFlight> followedQuery;

    private ScheduledFuture<?> autoRefreshFlightsTask;
    private ScheduledFuture<?> autoRefreshAlertsTask;
    /**
     * One thread, so a flight refresh and an alert refresh never run at the same time; a task that
     * comes due waits for the other to finish.
     */
    private final ScheduledExecutorService refreshExecutor = Executors.newSingleThreadScheduledExecutor();

    public FollowedFlightsViewModel(@NonNull Application application) {
        super(application);
        prefs = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        connectionInfo = new ConnectivityLiveData(application.getApplicationContext());
        // Both schedules start with zero delay, so a flight refresh and an alert refresh run right
        // after construction.
        setAutoRefreshFlightData();
        startAlertRefresh();
        GvappDataManager.getInstance().refreshShopData();
        setFollowedIds();
        loadAlerts();
    }

    public ConnectivityLiveData getConnectionInfo() {
        return connectionInfo;
    }
    
    private void refreshFlights() {
        GvappDataManager.getInstance().refreshFlight();
    }

    private void startAlertRefresh() {
        autoRefreshAlertsTask = refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                refreshAlerts();
            }
        }, 0, 15, TimeUnit.MINUTES);
    }

    private void refreshAlerts(){
        GvappDataManager.getInstance().refreshAlert();
    }
    
    private void loadAlerts() {
        // A missing alert key gives null, which Gson maps to a null AlertLoader; malformed JSON is
        // logged and also gives null.
        alertLiveData = Transformations.map(new StringPreferenceLiveData(prefs, "alert", null), new Function<String, ApiLoader.AlertLoader>() {
    
            @Override
            public ApiLoader.AlertLoader apply(String input) {
                Gson gson = GvappDataManager.getInstance().getCustomGson();
                ApiLoader.AlertLoader alertLoader;
                try {
                    alertLoader = gson.fromJson(input, ApiLoader.AlertLoader.class);
                } catch (Exception e) {
                    Timber.e(e, "Unable to de-jsonize ApiLoader.AlertLoader");
                    alertLoader = null;
                }
                return alertLoader;
            }
        });
    }


    private RealmResultsLiveData<PojoFlight> queryFollowedFlights(Long[] ids) {
        RealmQuery<PojoFlight> realmQuery = realm.where(PojoFlight.class);
        // Matches any flight whose id is in the array; the query sets no sort order.
        realmQuery.in("flight_id", ids);
        RealmResults<PojoFlight> results = realmQuery.findAll();
        return new RealmResultsLiveData<>(results);
    }

    /**
     * Observe the followed flight ids stored in the preferences and requery the followed flights on change
     */
    private void setFollowedIds() {
        StringPreferenceLiveData followedIdsLiveData = new StringPreferenceLiveData(prefs, "followed_flight_ids", null);

        followedFlightList.addSource(followedIdsLiveData, new Observer<String>() {
            @Override
            public void onChanged(String input) {
                Gson gson = GvappDataManager.getInstance().getCustomGson();
                ArrayList<Long> followedIDs;
                try {
                    followedIDs = gson.fromJson(input, new TypeToken<ArrayList<Long>>() {
                    }.getType());
                } catch (Exception e) {
                    Timber.e(e, "Unable to de-jsonize PojoFlight");
                    followedIDs = null;
                }
                // The previous query is detached first so only the newest id set feeds the list;
                // otherwise updates from an older set could still overwrite it.
                if (followedQuery != null) {
                    followedFlightList.removeSource(followedQuery);
                }
                // When the key is missing or the JSON fails to parse, no new query is attached and
                // the list keeps its last value.
                if (followedIDs != null) {
                    followedQuery = queryFollowedFlights(followedIDs.toArray(new Long[followedIDs.size()]));
                    followedFlightList.addSource(followedQuery, new Observer<RealmResults<PojoFlight>>() {
                        @Override
                        public void onChanged(RealmResults<PojoFlight> flights) {
                            if (flights != null){
                                // The copies are detached, so observers hold a plain list that
                                // stays usable after this Realm closes.
                                followedFlightList.setValue(realm.copyFromRealm(flights));
                            }
                        }
                    });
                }
            }
        });

    }

    public LiveData<ApiLoader.AlertLoader> getAlertObservable() {
        return alertLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (autoRefreshFlightsTask != null) {
            autoRefreshFlightsTask.cancel(true);
        }

        if (autoRefreshAlertsTask != null) {
            autoRefreshAlertsTask.cancel(true);
        }
        // shutdownNow also interrupts a running refresh; after it, scheduling on the executor
        // throws RejectedExecutionException, so onResume must not be called once the view model is
        // cleared.
        refreshExecutor.shutdownNow();
        realm.close();
    }

    public void onPause() {
        // cancel(true) interrupts a refresh in progress, and the futures are kept so that onResume
        // can see they were cancelled.
        if (autoRefreshFlightsTask != null && !autoRefreshFlightsTask.isCancelled()) {
            autoRefreshFlightsTask.cancel(true);
        }
        if (autoRefreshAlertsTask != null && ! autoRefreshAlertsTask.isCancelled()) {
            autoRefreshAlertsTask.cancel(true);
        }
    }

    public void onResume() {
        // Only a cancelled task is restarted, so a second onResume without an onPause schedules
        // nothing more.
        if (autoRefreshFlightsTask != null && autoRefreshFlightsTask.isCancelled()) {
            setAutoRefreshFlightData();
        }
        if (autoRefreshAlertsTask != null && autoRefreshAlertsTask.isCancelled()) {
            startAlertRefresh();
        }
    }

    public void setAutoRefreshFlightData() {
        // Call it only when no flight task is running. Each call schedules another repeating task
        // and replaces the stored future, and that stored future is the one onPause and onCleared
        // cancel.
        autoRefreshFlightsTask = refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                refreshFlights();
            }
        }, 0, 30, TimeUnit.SECONDS);

    }

    public MediatorLiveData<List<PojoFlight>> getFollowedFlightListObservable() {
        return followedFlightList;
    }
}
