/*
 * Tracks one current point of interest and whether its id is among the user's favorites, which are
 * kept as a JSON array of integer ids under the poi_favorites preference. setCurrentPoi(int) loads
 * the point from Realm and builds an observable that hands out detached copies. The favorite
 * methods read the whole list, change it and write it back. Every favorite method dereferences
 * currentPoi, so one of the setCurrentPoi overloads must run first.
 */
package app.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmObjectLiveData;

import ch.norberen.data.pojo.PojoPoi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;

import timber.log.Timber;

public class PoiFavoriteViewModel extends AndroidViewModel
{
    private LiveData<PojoPoi> poiObservable;
    private PojoPoi currentPoi;
    private Realm realm = Realm.getDefaultInstance();
    private SharedPreferences prefs;

    public PoiFavoriteViewModel(@NonNull Application application)
    {
        super(application);

        prefs = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    public PojoPoi getCurrentPoi()
    {
        return currentPoi;
    }

    public ArrayList<Integer> getFavoritePoisID()
    {
        // null means nothing has been saved yet; the method then returns an empty list.
        String favsList = prefs.getString("poi_favorites", null);

        ArrayList<Integer> res = new ArrayList<Integer>();

        if (favsList != null)
        {
            Gson gson = new Gson();

            try
            {
                // If parsing throws, the empty list is kept as the result.
                res = gson.fromJson(favsList, new TypeToken<ArrayList<Integer>>() {}.getType());
            }
            catch (Exception e) {
                // exception while loading the list of favorite pois
                Timber.e( "Error loading favorite pois from settings: " + e);
            }
        }

        return res;
    }

    public LiveData<PojoPoi> getPoiObservable()
    {
        return poiObservable;
    }

    public boolean isPoiFavorite()
    {
        for (Integer id : getFavoritePoisID())
        {
            if (id.equals(currentPoi.getId())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCleared()
    {
        realm.close();
        super.onCleared();
    }

    public void setCurrentPoi(int poiID)
    {
        RealmQuery<PojoPoi> query = realm.where(PojoPoi.class);
        query.equalTo("id", poiID);

        // findFirst gives null when no stored point has this id.
        currentPoi = query.findFirst();

        // Replaces the observable on every call, so observers must fetch getPoiObservable again
        // after the point changes. copyFromRealm hands observers an unmanaged copy that later
        // database changes don't touch.
        poiObservable = Transformations.map(new RealmObjectLiveData<>(currentPoi), new Function<PojoPoi, PojoPoi>()
        {
            @Override
            public PojoPoi apply(PojoPoi input)
            {
                if (input != null)
                {
                    return realm.copyFromRealm(input);
                }

                return null;
            }
        });
    }

    public void setCurrentPoi(PojoPoi poi)
    {
        // Only the field changes; poiObservable keeps pointing at the earlier point.
        currentPoi = poi;
    }

    public void setPoiAsFavorite()
    {
        ArrayList<Integer> favs = getFavoritePoisID();

        // There is no duplicate check, so marking the same point twice stores its id twice.
        favs.add(currentPoi.getId());

        saveFavorites(favs);
    }

    public void unsetPoiAsFavorite()
    {
        ArrayList<Integer> favs = getFavoritePoisID();

        favs.remove(currentPoi.getId());

        saveFavorites(favs);
    }

    private void saveFavorites(ArrayList<Integer> favs)
    {
        Gson gson = new Gson();
        String json;

        try {
            json = gson.toJson(favs, new TypeToken<ArrayList<Integer>>() {}.getType());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("poi_favorites", json);
            // commit writes synchronously, so the new list is stored by the time this returns; on
            // an exception the error is logged and nothing is saved.
            editor.commit();
        }
        catch (Exception e) {
            Timber.e(e, "Error saving favorite pois from settings");
        }
    }
}
