/*
 * Backs the flight detail screen. It watches one flight in Realm, and from each valid emission
 * derives the check-in desk and gate points of interest, plus the security info stored as JSON in
 * the preferences. setFLightData must be called before getFlightObservable returns anything but
 * null. The desk, gate and security observables are built inside the flight mapping, so they stay
 * null until the flight LiveData is observed and emits a valid flight. Follow and unfollow act on
 * the flight's current value through the data manager.
 */
package app.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.ConnectivityLiveData;
import app.livedata.RealmObjectLiveData;
import app.livedata.StringPreferenceLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.listener.OnFlightFollowedListener;
import ch.norberen.data.listener.OnFlightUnfollowedListener;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoSecurity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmQuery;

import timber.log.Timber;

public class FlightDetailViewModel extends AndroidViewModel {
    
    
    private Realm realm = Realm.getDefaultInstance();
    private SharedPreferences prefs;
    private LiveData<PojoFlight> flight;
    private LiveData<PojoSecurity> securityInfo;
    private LiveData<PojoPoi> gatePoi;
    private LiveData<PojoPoi> deskPoi;
    private ConnectivityLiveData connectionInfo;
    
    /**
     * Cached answer for currentFlightIsFollowed; false until the flight mapping has run at least
     * once.
     */
    private boolean flightFollowed = false;
    
    
    public FlightDetailViewModel(@NonNull Application application) {
        super(application);
        // Built from the application context so it does not hold on to a screen.
        connectionInfo = new ConnectivityLiveData(application.getApplicationContext());
    }
    
    private RealmObjectLiveData<PojoFlight> queryFlight(long flightId) {
        RealmQuery<PojoFlight> query = realm.where(PojoFlight.class);
        query.equalTo("flight_id", flightId);
        // findFirst returns null when no flight has this id, and that null is what the wrapper
        // receives.
        final PojoFlight result = query.findFirst();
        return new RealmObjectLiveData<>(result);
    }

    private RealmObjectLiveData<PojoPoi> queryPoi(String aviId) {
        RealmQuery<PojoPoi> query = realm.where(PojoPoi.class);
        query.equalTo("avi_id", aviId);
        final PojoPoi result = query.findFirst();
        return new RealmObjectLiveData<>(result);
    }

    /**
     * Observe the flight and load its check-in desk, gate and security info
     *
     * @param flightId The flightId for the current flight
     */

    private void loadFlight(long flightId) {
        this.flight = Transformations.map(queryFlight(flightId), new Function<PojoFlight, PojoFlight>() {
            @Override
            public PojoFlight apply(PojoFlight input) {
                // isValid is false once the row has been deleted from Realm, so a removed flight
                // reaches the screen as null.
                if (input != null && input.isValid()) {
                    // Managed objects are copied so the emitted flight is detached from Realm; an
                    // unmanaged input is passed through unchanged.
                    final PojoFlight flight = ((input.isManaged()) ? realm.copyFromRealm(input) : input);
                    // flightFollowed follows the stored followed ids at each emission.
                    flightFollowed = GvappDataManager.getInstance().isFollowedFlight(flight.getFlight_id());
                    // Runs on every emission, so each change to the flight rebuilds the desk, gate
                    // and security LiveData objects and replaces the fields that the getters
                    // return.
                    loadFlightLocations(flight);
                    return flight;
                }
                return null;
            }
        });
    }
    
    private void loadGatePoi(String aviId) {
        this.gatePoi =
                Transformations.map(queryPoi(aviId), new Function<PojoPoi, PojoPoi>() {
                    @Override
                    public PojoPoi apply(PojoPoi input) {
                        // The gate point is emitted exactly as the query wrapper delivers it,
                        // without the validity check or copy used for the desk.
                        return input;
                    }
                });
    }
    
    private void loadDeskPoi(String aviId) {
        this.deskPoi =
                Transformations.map(queryPoi(aviId), new Function<PojoPoi, PojoPoi>() {
                    @Override
                    public PojoPoi apply(PojoPoi input) {
                        if (input != null && input.isValid()) {
                            return realm.copyFromRealm(input);
                        }
                        return null;
                    }
                });
    }
    
    
    private void loadSecurity() {
        // A missing security_info key gives a null input, which Gson turns into a null result;
        // malformed JSON is logged and also yields null.
        securityInfo = Transformations.map(new StringPreferenceLiveData(prefs, "security_info", null), new Function<String, PojoSecurity>() {
            @Override
            public PojoSecurity apply(String input) {
                Gson gson = GvappDataManager.getInstance().getCustomGson();
                PojoSecurity security;
                try {
                    security = gson.fromJson(input, PojoSecurity.class);
                } catch (Exception e) {
                    Timber.e(e, "Unable to de-jsonize PojoSecurity");
                    security = null;
                }
                return security;
            }
        });
    }

    public void setFLightData(SharedPreferences prefs, long flightId) {
        this.prefs = prefs;
        // prefs is assigned before loadFlight because loadSecurity, reached from the flight
        // mapping, reads it.
        loadFlight(flightId);
    }
    
    private void loadFlightLocations(PojoFlight flight){
        if (flight != null) {
            if (flight.getCheckin_desks() != null && !flight.getCheckin_desks().equals("")) {
                String desks = flight.getCheckin_desks();
                // Only the first desk of a range is looked up
                if (desks.indexOf("-") != -1) {
                    String[] array = desks.split("-");
                    desks = array[0];
                }
                loadDeskPoi(desks);
            }

            if (flight.getGate() != null && !flight.getGate().equals("")) {
                loadGatePoi(flight.getGate());
            }

        }
        // Security is loaded even when the flight has neither a desk nor a gate.
        loadSecurity();
    }
    
    public LiveData<PojoFlight> getFlightObservable() {
        return flight;
    }
    
    public LiveData<PojoPoi> getDeskPOIObservable() {
        return deskPoi;
    }
    
    public LiveData<PojoPoi> getGatePOIObservable() {
        return gatePoi;
    }
    
    public ConnectivityLiveData getConnectionInfo() {
        return connectionInfo;
    }
    
    public LiveData<PojoSecurity> getSecuritybservable() {
        return securityInfo;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (! realm.isClosed()){
            realm.close();
        }
    }

    /**
     * Reflects the state at the last flight emission; followFlight and unFollowFlight do not
     * change it.
     */
    public boolean currentFlightIsFollowed() {
        return flightFollowed;
    }

    public void followFlight(OnFlightFollowedListener listener) {
        // Only the flight's current value is used; if no flight has been emitted yet, the listener
        // receives 2 and no request is made.
        if (flight != null && flight.getValue() != null) {
            GvappDataManager.getInstance().setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
            GvappDataManager.getInstance().followFlight(flight.getValue().getFlight_id(), listener, true);
        } else {
            if (listener != null){
                listener.OnFlightFollowed(2);
            }
        }
    }

    public void unFollowFlight(OnFlightUnfollowedListener listener){
        // Same pattern as followFlight; without a current flight the listener receives false and
        // the data manager is not called.
        if (flight != null && flight.getValue() != null) {
            GvappDataManager.getInstance().setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
            GvappDataManager.getInstance().unFollowFlight(flight.getValue().getFlight_id(), listener, true);
        } else {
            if (listener != null){
                listener.OnFlightUnfollowed(false);
            }
        }
    }

}
