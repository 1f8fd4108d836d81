/*
 * Opens a Realm at construction, builds the offer query once and exposes it as LiveData; onCleared
 * closes the Realm if it is still open.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;

import ch.norberen.data.pojo.PojoPoi;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Date;

/**
 * Exposes points of interest whose offers' start_date/end_date window contains the moment the query was
 * built.
 */
public class OffersViewModel extends AndroidViewModel {

    private Realm realm;

    private LiveData<RealmResults<PojoPoi>> offersData;

    public OffersViewModel(@NonNull Application application) {
        super(application);

        realm = Realm.getDefaultInstance();
        mapOffers();
    }

    private RealmResultsLiveData<PojoPoi> buildOfferQuery() {

        // Taken once, so the window never moves as time passes; only later writes to the data can
        // change the results.
        Date currentDate = new Date();

        RealmQuery<PojoPoi> poiQuery = realm.where(PojoPoi.class);
        // Both comparisons are strict, so a date equal to currentDate does not satisfy them.
        poiQuery.lessThan("offers.start_date", currentDate);
        poiQuery.greaterThan("offers.end_date", currentDate);

        RealmResults<PojoPoi> poiList = poiQuery.findAll();


        return new RealmResultsLiveData<>(poiList);
    }

    private void mapOffers() {
        offersData = Transformations.map(buildOfferQuery(), input -> input);
    }

    public LiveData<RealmResults<PojoPoi>> getOffersDataObservable() {
        return offersData;
    }

    @Override
    protected void onCleared() {
        // super runs first, and the isClosed check makes close run only on an open instance.
        super.onCleared();

        if (!realm.isClosed()) {
            realm.close();
        }
    }
}
