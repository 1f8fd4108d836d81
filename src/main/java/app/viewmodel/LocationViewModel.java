/*
 * Exposes the stored locations whose map_id is one of the codes in AppConstants.codes, and
 * resolves a category to its top-level ancestor. The constructor opens the Realm and builds the
 * query once, and onCleared closes the Realm.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;
import app.util.AppConstants;

import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoiCat;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class LocationViewModel extends AndroidViewModel {

    private Realm realm;
    private String[] mapIds;
    private LiveData<RealmResults<PojoLocation>> locationData;

    public LocationViewModel(@NonNull Application application) {
        super(application);

        realm = Realm.getDefaultInstance();
        mapIds = AppConstants.codes;

        subscribeToLocationAroundMe();
    }

    /**
     * Follows parent links recursively up to the category that has no parent.
     */
    private PojoPoiCat findRootCat(PojoPoiCat cat) {

        if (cat.getParent() != null) {
            return findRootCat(cat.getParent());
        }
        else
            return cat;
    }

    /**
     * Codes {"a", "b"} produce map_id == "a" OR map_id == "b", and or() goes only between
     * conditions. With an empty array no condition is added, so every location matches.
     */
    private RealmResultsLiveData<PojoLocation> buildLocationQuery() {

        RealmQuery<PojoLocation> locationQuery = realm.where(PojoLocation.class);

        // one OR-ed condition per map id
        int conditionCount = 0;
        for (String id : mapIds) {
            if (conditionCount != 0) {
                locationQuery.or();
            }
            locationQuery.equalTo("map_id", id);
            conditionCount++;
        }
        RealmResults<PojoLocation> locationList = locationQuery.findAll();
        return new RealmResultsLiveData<>(locationList);
    }

    public LiveData<RealmResults<PojoLocation>> getLocationObservable() {
        return locationData;
    }

    /**
     * Expects catId to exist: findFirst returns null otherwise, and findRootCat dereferences its
     * argument.
     */
    public int getMainParentCatId(int catId) {

        RealmQuery<PojoPoiCat> poiQuery = realm.where(PojoPoiCat.class);
        poiQuery.equalTo("id", catId);

        PojoPoiCat category = poiQuery.findFirst();
        PojoPoiCat root = findRootCat(category);

        return root.getId();
    }

    @Override
    protected void onCleared() {
        realm.close();
        super.onCleared();
    }

    /**
     * Each call replaces locationData, so observers of the earlier LiveData keep following the old
     * query.
     */
    public void subscribeToLocationAroundMe() {
        locationData = Transformations.map(buildLocationQuery(), input -> input);
    }
}
