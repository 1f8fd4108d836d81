/*
 * Exposes all stored airlines, sorted by name, as LiveData built on a live Realm query, and asks
 * the data manager to refresh airlines. The constructor opens the Realm, builds the query through
 * subscribeToAirlines and then requests a refresh. onCleared closes the Realm, and after that the
 * results can no longer be read.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoAirline;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class AirlinesViewModel extends AndroidViewModel {

    private Realm realm;

    private LiveData<RealmResults<PojoAirline>> airlinesData;

    public AirlinesViewModel(@NonNull Application application) {

        super(application);

        realm = Realm.getDefaultInstance();

        subscribeToAirlines();

        GvappDataManager.getInstance().refreshAirlines();
    }

    private RealmResultsLiveData<PojoAirline> buildAirlineQuery() {

        RealmQuery<PojoAirline> airlineQuery = realm.where(PojoAirline.class);
        airlineQuery.sort("name", Sort.ASCENDING);

        RealmResults<PojoAirline> airlineList = airlineQuery.findAll();

        return new RealmResultsLiveData<PojoAirline>(airlineList);
    }

    public LiveData<RealmResults<PojoAirline>> getAirlinesDataObservable() {
        return airlinesData;
    }

    @Override
    protected void onCleared() {
        realm.close();
        super.onCleared();
    }

    /**
     * Each call builds a new query and replaces airlinesData, so observers already attached to the
     * earlier LiveData keep following the old one.
     */
    public void subscribeToAirlines() {
        airlinesData = Transformations.map(buildAirlineQuery(), input -> input);
        GvappDataManager.getInstance().refreshAirlines();
    }
}
