/*
 * Reads the user's favorite points of interest and resolves categories to their top-level
 * ancestor. Favorite ids are kept in the default shared preferences under "poi_favorites" as a
 * JSON list of integers. getFavouritePois turns them into one OR-ed Realm query. The Realm is
 * opened at construction and closed in onCleared, and after that the returned results and objects
 * can no longer be read.
 */
package app.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;

import timber.log.Timber;

public class FavoritesViewModel extends AndroidViewModel {

    private Realm realm;
    private SharedPreferences sharedPreferences;

    public FavoritesViewModel(@NonNull Application application) {
        super(application);

        realm = Realm.getDefaultInstance();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    /**
     * Follows parent links recursively until it reaches a category with no parent; a category that
     * has no parent is returned as it is.
     */
    private PojoPoiCat findRootCat(PojoPoiCat cat) {

        if (cat.getParent() != null) {
            return findRootCat(cat.getParent());
        }
        else {
            return cat;
        }
    }

    /**
     * A missing key or unparsable JSON gives an empty list; a parse error is only logged.
     */
    public ArrayList<Integer> getFavoritePoisID() {
        String savedPoisFavorite = sharedPreferences.getString("poi_favorites", null);
        ArrayList<Integer> result = new ArrayList<>();

        if (savedPoisFavorite != null) {
            Gson gson = new Gson();
            Type listPoiType = new TypeToken<ArrayList<Integer>>(){}.getType();

            try {
                result = gson.fromJson(savedPoisFavorite, listPoiType);
            }
            catch (Exception e) {
                Timber.e(e, "Error loading favorite pois from settings");
            }
        }

        return result;
    }

    /**
     * Saved ids [3, 7] produce id == 3 OR id == 7, and or() is placed only between conditions,
     * never before the first one. With no saved ids the method returns null rather than empty
     * results, so callers must check for null.
     */
    public RealmResults<PojoPoi> getFavouritePois() {

        ArrayList<Integer> poisId = getFavoritePoisID();
        if (poisId.size() > 0) {
            RealmQuery<PojoPoi> poiQuery = realm.where(PojoPoi.class);
            int conditionCount = 0;
            for (Integer id : poisId) {
                if (conditionCount != 0) {
                    poiQuery.or();
                }
                poiQuery.equalTo("id", id);
                conditionCount++;
            }

            return poiQuery.findAll();
        }

        return null;
    }

    /**
     * Expects catId to exist: findFirst returns null for an unknown id, and findRootCat
     * dereferences its argument.
     */
    public int getMainParentCatId(int catId) {
        RealmQuery<PojoPoiCat> poiQuery = realm.where(PojoPoiCat.class);
        poiQuery.equalTo("id", catId);

        PojoPoiCat category = poiQuery.findFirst();
        PojoPoiCat root = findRootCat(category);

        return root.getId();
    }

    /**
     * Same lookup as getMainParentCatId, but returns the root category's type instead of its id.
     */
    public String getMainParentCatType(int catId) {
        RealmQuery<PojoPoiCat> poiQuery = realm.where(PojoPoiCat.class);
        poiQuery.equalTo("id", catId);

        PojoPoiCat category = poiQuery.findFirst();
        PojoPoiCat root = findRootCat(category);

        return root.getType();
    }

    @Override
    protected void onCleared() {
        realm.close();
        super.onCleared();
    }
}
