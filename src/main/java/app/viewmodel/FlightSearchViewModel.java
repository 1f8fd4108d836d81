/*
 * Supports the flight search screen. Creating it refreshes points of interest, categories,
 * security info and the followed flights, and its methods forward lookups, refreshes and follow
 * requests to the data manager singleton. The search text is held in a LiveData that the screen
 * both sets and observes.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.listener.OnFlightFollowedListener;
import ch.norberen.data.pojo.PojoFlight;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

public class FlightSearchViewModel extends AndroidViewModel {

    private MutableLiveData<String> flightSearch = new MutableLiveData<>();
    
    public FlightSearchViewModel(@NonNull Application application) {
        super(application);
        GvappDataManager.getInstance().refreshPoisAndCategories();
        GvappDataManager.getInstance().refreshSecurityInfo();
        refreshFollowedFlights();
    }

    public void refreshFlightData(GvappDataManager.OnRefreshFlight refreshListener){
        GvappDataManager.getInstance().refreshFlight(true, refreshListener);
    }

    public void followFlight(Long flight_id){
        // Follows without a listener, so the caller is not told the outcome.
        followFlight(flight_id, null);
    }

    public void followFlight(Long flight_id, OnFlightFollowedListener listener){
        // The Firebase token is stored on the data manager before the follow request is sent.
        GvappDataManager.getInstance().setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
        GvappDataManager.getInstance().followFlight(flight_id, listener,true);
    }

    private void refreshFollowedFlights(){
        GvappDataManager.getInstance().refreshFollowedFlights(FirebaseInstanceId.getInstance().getToken());
    }

    public PojoFlight getFlight(String airlineCode, Date depDate, boolean departureBool){
        return GvappDataManager.getInstance().getFlight(airlineCode, depDate, departureBool);
    }


    public MutableLiveData<String> getFlightSearch() {
        return this.flightSearch;
    }

    public void setFlightSearch(String search) {
        // postValue can be called from any thread; observers get the value later on the main
        // thread, and when several posts come before that, only the last is delivered.
        flightSearch.postValue(search);
    }

}
