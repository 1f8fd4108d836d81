/*
 * Publishes the departures list from the local Realm store as LiveData of detached copies, and
 * triggers a flight refresh through the data manager on creation. The live results re-run the
 * mapping on every write to matching flights, and the view model owns its Realm instance until
 * onCleared.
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

public class DeparturesViewModel extends BaseViewModel {

    private LiveData<List<PojoFlight>> departureFlights;
    private Realm realm = Realm.getDefaultInstance();


    public DeparturesViewModel() {
        setupDepartures();
        refreshFlights();
    }

    // Departures not airborne yet or airborne recently, sorted by scheduled departure
    private RealmResultsLiveData<PojoFlight> queryDepartures(){
        RealmQuery<PojoFlight> realmQuery = realm.where(PojoFlight.class);
        // departure_bool true selects departures; a flight with no airborne time always passes the
        // group, one with a time only if it is at or after the cutoff for -2.
        realmQuery.equalTo("departure_bool", true);
        realmQuery.beginGroup();
        realmQuery.greaterThanOrEqualTo("airborn", getCurrentDateModifiedHour(-2));
        realmQuery.or();
        realmQuery.isNull("airborn");
        realmQuery.endGroup();
        realmQuery.and();
        // This condition applies to both branches of the group, so a flight that is not yet
        // airborne is still dropped once its scheduled departure is not later than the cutoff for
        // -12.
        realmQuery.greaterThan("scheduled_departure", getCurrentDateModifiedHour(-12));
        realmQuery.sort("scheduled_departure", Sort.ASCENDING);
        RealmResults<PojoFlight> results = realmQuery.findAll();
        return new RealmResultsLiveData<>(results);
    }

    private void setupDepartures() {
        this.departureFlights = Transformations.map(queryDepartures(), new Function<RealmResults<PojoFlight>, List<PojoFlight>>() {
            @Override
            public List<PojoFlight> apply(RealmResults<PojoFlight> input) {
                // The copy is unmanaged, so the list stays readable after this Realm is closed.
                return new ArrayList<>(realm.copyFromRealm(input));
            }
        });
        
    }


    private void refreshFlights(){
        GvappDataManager.getInstance().refreshFlight();
    }

    /**
     * Exposes the departures list as an observable object so it can be observed by View objects
     */
    @Override
    public LiveData<List<PojoFlight>> getFlightListObservable() {
        return departureFlights;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // The check means a second onCleared-style close on an already closed instance is skipped.
        if (! realm.isClosed()){
            realm.close();
        }
    }
    
    
}
