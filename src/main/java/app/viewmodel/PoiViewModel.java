/*
 * Supplies the shop and points-of-interest screens with three live lists read from Realm: shop
 * news, points of interest and categories. Each list is mapped to detached copies, and the data
 * manager is asked for fresh news and shop data on creation. It also answers two counts on demand,
 * points per category and favourite points from the preferences, and holds the search text that
 * the screen sets and observes. The Realm instance is owned here and closed in onCleared.
 */
package app.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;

import app.util.LocaleUtils;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoNews;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class PoiViewModel extends AndroidViewModel {
    
    private Realm realm = Realm.getDefaultInstance();
    private SharedPreferences prefs;
    private MutableLiveData<String> poiSearch = new MutableLiveData<>();;
    private LiveData<List<PojoNews>> newsLiveData;
    private LiveData<List<PojoPoiCat>> categoriesLiveData;
    private LiveData<List<PojoPoi>> poisLiveData;
    
    public PoiViewModel(@NonNull Application application) {
        super(application);
        prefs = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        
        GvappDataManager.getInstance().refreshNews();
        GvappDataManager.getInstance().refreshShopData();
        loadNews();
        loadPois();
        loadCategories();

    }
    
    private void loadNews() {
        this.newsLiveData = Transformations.map(queryNews(), new Function<RealmResults<PojoNews>, List<PojoNews>>() {
            @Override
            public List<PojoNews> apply(RealmResults<PojoNews> input) {
                // Each change in the live results yields a fresh detached list; the mapping only
                // runs while the LiveData is observed.
                return new ArrayList<>(realm.copyFromRealm(input));
            }
        });
    }
    
    private void loadPois() {
        this.poisLiveData = Transformations.map(queryPois(), new Function<RealmResults<PojoPoi>, List<PojoPoi>>() {
            @Override
            public List<PojoPoi> apply(RealmResults<PojoPoi> input) {
                return new ArrayList<>(realm.copyFromRealm(input));
            }
        });
    }
    
    private void loadCategories() {
        this.categoriesLiveData = Transformations.map(queryCategories(), new Function<RealmResults<PojoPoiCat>, List<PojoPoiCat>>() {
            @Override
            public List<PojoPoiCat> apply(RealmResults<PojoPoiCat> input) {
                return new ArrayList<>(realm.copyFromRealm(input));
            }
        });
    }
    
    
    private RealmResultsLiveData<PojoPoi> queryPois() {
        RealmQuery<PojoPoi> realmQuery = realm.where(PojoPoi.class);
        // Points whose category field is empty are left out.
        realmQuery.isNotEmpty("category");
        RealmResults<PojoPoi> results = realmQuery.findAll();
        return new RealmResultsLiveData<>(results);
    }
    
    private RealmResultsLiveData<PojoPoiCat> queryCategories() {
        RealmQuery<PojoPoiCat> realmQuery = realm.where(PojoPoiCat.class);
        // Only categories with parent_id 0 and a non-empty pois list are kept, and the found
        // results are then sorted by position, lowest first.
        realmQuery.equalTo("parent_id", 0);
        realmQuery.isNotEmpty("pois");
        RealmResults<PojoPoiCat> results = realmQuery.findAll().sort("position", Sort.ASCENDING);
        return new RealmResultsLiveData<>(results);
    }
    
    private RealmResultsLiveData<PojoNews> queryNews() {
        // The current time is bound when the query is built, so the window does not move while the
        // results stay live. News whose end passes later stays listed until the query is rebuilt,
        // and a start or end equal to this time is excluded.
        Date date = new Date();
        RealmQuery<PojoNews> query = realm.where(PojoNews.class);
        query.equalTo("published", true);
        query.equalTo("type", "SHOP");
        query.beginGroup();
        query.greaterThan("publish_end", date);
        query.and();
        query.lessThan("publish_start", date);
        query.endGroup();
        query.sort("publish_start", Sort.ASCENDING);
        RealmResults<PojoNews> results = query.findAll();
        return new RealmResultsLiveData<>(results);
    }
    
    public int getNumberPoiFromCategory(int cat_id) {
        RealmQuery<PojoPoi> realmQuery = realm.where(PojoPoi.class);
        realmQuery.equalTo("category.id", cat_id);
        // The title field name comes from the language, for example "de" gives title_de, so a
        // point only counts if it has a title in the current language.
        String currentLanguage = LocaleUtils.getCurrentLanguage();
        realmQuery.isNotEmpty("title_"+currentLanguage);
        return realmQuery.findAll().size();
    }
    
    public int getNumberFavoritePois(){
        String favorites = prefs.getString("poi_favorites", null);
        // Starts empty, so a missing key or unreadable JSON returns 0; for example "[3,7,9]"
        // returns 3.
        ArrayList<Integer> favoritePois = new ArrayList<>();

        if (favorites != null) {
            Gson gson = new Gson();
            try {
                favoritePois = gson.fromJson(favorites, new TypeToken<ArrayList<Integer>>() {
                }.getType());

            } catch (Exception e) {
                Timber.e(e, "Error loading favorite pois from settings");
            }

        }
        return favoritePois.size();
    }
    
    public MutableLiveData<String> getPOISearch() {
        return poiSearch;
    }
    
    public void setPOISearch(String search) {
        // Posted values reach observers later on the main thread, so a read right after this call
        // may still see the old text.
        poiSearch.postValue(search);
    }
    
    public LiveData<List<PojoNews>> getNewsShopListObservable() {
        return newsLiveData;
    }
    
    public LiveData<List<PojoPoiCat>> getPoiCatListObservable() {
        return categoriesLiveData;
    }
    
    public LiveData<List<PojoPoi>> getPoisListObservable() {
        return poisLiveData;
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
        if (! realm.isClosed()){
            realm.close();
        }
    }
    
}
