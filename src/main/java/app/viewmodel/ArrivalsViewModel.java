/*
 * Publishes the arrivals list from the local Realm store as LiveData of detached copies, and asks
 * the data manager for a flight refresh when it is built. The query result is live, so each later
 * write to matching flights re-runs the mapping and emits a new copied list. The Realm instance
 * lives as long as the view model and is closed in onCleared.
 */
package app.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoFlight;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ArrivalsViewModel extends BaseViewModel {

    private LiveData<List<PojoFlight>> arrivalFlights;
    /**
     * Opened on the thread that constructs the view model; the query and every copy use this
     * instance, so it has to stay open while the list is observed.
     */
    private Realm realm = Realm.getDefaultInstance();

    public ArrivalsViewModel() {
        setupArrivals();
        refreshFlights();
    }

    // Arrivals not landed yet or landed recently, sorted by scheduled arrival
    private RealmResultsLiveData<PojoFlight> queryArrivals(){
        RealmQuery<PojoFlight> realmQuery = realm.where(PojoFlight.class);
        // A row counts as an arrival when departure_bool is false. It needs no landing time, or
        // one at or after the cutoff for -2, and in every case a scheduled arrival later than the
        // cutoff for -12.
        realmQuery.equalTo("departure_bool", false);
        realmQuery.beginGroup();
        realmQuery.isNull("arrival");
        realmQuery.or();
        realmQuery.greaterThanOrEqualTo("arrival", getCurrentDateModifiedHour(-2));
        realmQuery.endGroup();
        realmQuery.and();
        realmQuery.greaterThan("scheduled_arrival", getCurrentDateModifiedHour(-12));
        realmQuery.sort("scheduled_arrival", Sort.ASCENDING);
        RealmResults<PojoFlight> results = realmQuery.findAll();
        return new RealmResultsLiveData<>(results);
    }

    private void setupArrivals() {
        this.arrivalFlights = Transformations.map(queryArrivals(), new Function<RealmResults<PojoFlight>, List<PojoFlight>>() {
            @Override
            public List<PojoFlight> apply(RealmResults<PojoFlight> input) {
                // copyFromRealm detaches the objects from Realm, so observers get a plain list
                // that does not change under them.
                return new ArrayList<>(realm.copyFromRealm(input));
            }
        });

    }

    private void refreshFlights(){
        GvappDataManager.getInstance().refreshFlight();
    }

    /**
     * Exposes the arrivals list as an observable object so it can be observed by View objects
     */
    @Override
    public LiveData<List<PojoFlight>> getFlightListObservable() {
        return arrivalFlights;
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
        realm.close();
    }
    
}
