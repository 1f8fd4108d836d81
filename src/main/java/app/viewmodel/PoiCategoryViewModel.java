/*
 * Provides Realm query results for one point-of-interest category as LiveData for a screen.
 * Callers set the category id, type and optional area, then call subscribeToAll, which builds the
 * queries and stores the LiveData the getters return; until then those getters return null. Offers
 * are built only for type "shops" and dishes only for "restaurants", and both are copied out of
 * Realm into plain lists. All queries share the Realm opened in the constructor, which onCleared
 * closes. The root category and title lookups query the same Realm directly on each call.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import ch.norberen.aklibrary.R;
import ch.norberen.data.pojo.PojoDish;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoOffer;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;

import app.livedata.RealmResultsLiveData;
import app.util.LocaleUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PoiCategoryViewModel extends AndroidViewModel{

    /**
     * Decides which of the offer and dish feeds subscribeToAll builds.
     */
    private String type;

    /**
     * One default Realm instance; Realm instances are confined to the thread that opened them, so
     * queries here must run on that thread.
     */
    private Realm realm;

    /**
     * Stays 0 until setIdCategoryAndType is called.
     */
    private int categoryId = 0;
    /**
     * Null means no area filter in any query.
     */
    private String area;


    private LiveData<RealmResults<PojoPoi>> pois;
    private LiveData<RealmResults<PojoPoiCat>> poiCats;
    private LiveData<RealmResults<PojoLocation>> locations;
    private LiveData<List<PojoOffer>> offers;
    private LiveData<List<PojoDish>> dishes;

    public PoiCategoryViewModel(@NonNull Application application) {
        super(application);

        this.realm = Realm.getDefaultInstance();


    }

    /**
     * The mapping returns its input unchanged; the results pass through as they are.
     */
    private void mapPois() {
        pois = Transformations.map(queryPois(), new Function<RealmResults<PojoPoi>, RealmResults<PojoPoi>>() {
            @Override
            public RealmResults<PojoPoi> apply(RealmResults<PojoPoi> input) {
                return input;
            }
        });
    }
    private void mapPoiCats() {
        poiCats = Transformations.map(queryPoiCats(), new Function<RealmResults<PojoPoiCat>, RealmResults<PojoPoiCat>>() {
            @Override
            public RealmResults<PojoPoiCat> apply(RealmResults<PojoPoiCat> input) {
                return input;
            }
        });

    }
    private void mapLocations() {
        locations = Transformations.map(queryLocations(), new Function<RealmResults<PojoLocation>, RealmResults<PojoLocation>>() {
            @Override
            public RealmResults<PojoLocation> apply(RealmResults<PojoLocation> input) {

                // only when no zone type (area) is selected and there is more than one area
                if (area == null) {
                    RealmResults<PojoLocation> values = input.where().distinct("area").findAll();

                    if (values.size()>1) {
                        return input;
                    }else {return null;}
                }else {
                    return null;
                }
            }
        });
    }

    private void mapOffers() {
        offers = Transformations.map(queryOffers(), new Function<RealmResults<PojoOffer>, List<PojoOffer>>() {
            @Override
            public List<PojoOffer> apply(RealmResults<PojoOffer> input) {
                // copyFromRealm gives unmanaged objects that remain usable after the Realm closes
                // but do not update themselves; each change of the results makes a new copy.
                return new ArrayList<>(realm.copyFromRealm(input));
            }
        });
    }

    private void mapDishes() {
        dishes = Transformations.map(queryDishes(), new Function<RealmResults<PojoDish>, List<PojoDish>>() {

            @Override
            public List<PojoDish> apply(RealmResults<PojoDish> input) {
                return new ArrayList<>(realm.copyFromRealm(input));
            }
        });
    }

    /**
     * Must follow the setters, since the queries read categoryId, area and type when built.
     * Calling it again creates new LiveData objects, so observers have to fetch them again from
     * the getters.
     */
    public void subscribeToAll() {
        mapPois();
        mapPoiCats();
        mapLocations();

        if (type != null && type.contentEquals("shops")) {
            mapOffers();
        }

        if (type != null && type.contentEquals("restaurants")) {
            mapDishes();
        }

    }

    /**
     * The title field name is built from the current language, so for a code of en the query
     * filters and sorts on title_en and skips POIs with an empty title in that language.
     */
    private RealmResultsLiveData<PojoPoi> queryPois() {

        RealmQuery<PojoPoi> query = realm.where(PojoPoi.class);

        query.equalTo("category.id", categoryId);
        query.isNotEmpty("title_" + LocaleUtils.getCurrentLanguage());
        query.sort("title_" + LocaleUtils.getCurrentLanguage(), Sort.ASCENDING);

        if (area != null) {
            // contains is a substring match, and through the locations link any one matching
            // location is enough.
            query.contains("locations.area", area);
        }

        return new RealmResultsLiveData<>(query.findAll());
    }
    private RealmResultsLiveData<PojoPoiCat> queryPoiCats() {
        RealmQuery<PojoPoiCat> query = realm.where(PojoPoiCat.class);

        // Selects subcategories of the current category that have at least one POI with a title in
        // the current language.
        query.equalTo("parent_id", categoryId);
        query.isNotEmpty("pois");
        query.isNotEmpty("pois.title_" + LocaleUtils.getCurrentLanguage());

        if (area != null) {
            query.contains("pois.locations.area", area);
        }

        return new RealmResultsLiveData<>(query.findAll());
    }
    /**
     * Looks for dishes whose date window strictly contains now, and if none, at tomorrow with the
     * hour set to 12. At 18:30 with no match, the second query uses tomorrow at 12:30, because
     * minutes and seconds are kept. The time is fixed when the query is built.
     */
    private RealmResultsLiveData<PojoDish> queryDishes() {
        Calendar calendar = Calendar.getInstance();

        RealmQuery<PojoDish> query = realm.where(PojoDish.class);

        query.lessThan("start_date", calendar.getTime());
        query.greaterThan("end_date", calendar.getTime());

        RealmResults<PojoDish> availableDishes = query.findAll();

        // nothing available now: look at tomorrow noon instead
        if (availableDishes.size() == 0) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.set(Calendar.HOUR_OF_DAY,12);

            query = realm.where(PojoDish.class);
            query.lessThan("start_date", calendar.getTime());
            query.greaterThan("end_date", calendar.getTime());

            availableDishes = query.findAll();
        }

        return new RealmResultsLiveData<>(availableDishes);
    }
    private RealmResultsLiveData<PojoLocation> queryLocations() {
        RealmQuery<PojoLocation> query = realm.where(PojoLocation.class);

        query.equalTo("pois.category.id", categoryId);
        query.isNotEmpty("pois.title_" + LocaleUtils.getCurrentLanguage());

        if (area != null) {
            query.contains("area", area);
        }

        return new RealmResultsLiveData<>(query.findAll());
    }
    private RealmResultsLiveData<PojoOffer> queryOffers() {
        // Same strict window as dishes, evaluated once with the time at query build, and with no
        // next-day fallback.
        Date today = new Date();

        RealmQuery<PojoOffer> query = realm.where(PojoOffer.class);
        query.lessThan("start_date", today);
        query.greaterThan("end_date", today);

        return new RealmResultsLiveData<>(query.findAll());
    }

    /**
     * Returns null before subscribeToAll; the offer and dish getters also stay null unless the
     * type matched.
     */
    public LiveData<RealmResults<PojoPoi>> getPoisDataObservable() {
        return pois;
    }
    public LiveData<RealmResults<PojoPoiCat>> getPoiCatDataObservable() {
        return poiCats;
    }
    public LiveData<RealmResults<PojoLocation>> getLocationDataObservable() {
        return locations;
    }
    public LiveData<List<PojoOffer>> getOffersDataObservable() {
        return offers;
    }
    public LiveData<List<PojoDish>> getDishesDataObservable() {
        return dishes;
    }

    public int getMainParentCatId() {

        RealmQuery<PojoPoiCat> query = realm.where(PojoPoiCat.class);
        query.equalTo("id", categoryId);

        PojoPoiCat cat = query.findFirst();
        // A categoryId with no matching category makes findFirst return null; it gives -1, as for
        // an item whose category is not set.
        return cat != null ? findRootCat(cat).getId() : -1;
    }

    public String getMainParentCatType() {

        RealmQuery<PojoPoiCat> query = realm.where(PojoPoiCat.class);
        query.equalTo("id", categoryId);

        PojoPoiCat cat = query.findFirst();
        return cat != null ? findRootCat(cat).getType() : null;
    }

    /**
     * Follows parent links recursively until a category without a parent is reached.
     */
    private PojoPoiCat findRootCat(PojoPoiCat cat) {
        return  cat.getParent() != null ? findRootCat(cat.getParent()) : cat;
    }

    /**
     * Uses the category name in upper case, or the upper-cased app name when the category is
     * missing or has no name.
     */
    public String getTitle() {

        String title = getApplication().getApplicationContext().getString(R.string.app_name);

        RealmQuery<PojoPoiCat> query = realm.where(PojoPoiCat.class);
        query.equalTo("id", categoryId);

        PojoPoiCat cat = query.findFirst();

        if (cat != null && cat.getName() != null) {
            return cat.getName().toUpperCase();
        }

        return title.toUpperCase();

    }

    /**
     * Only stores the values; queries already built keep the old ones until subscribeToAll runs
     * again.
     */
    public void setIdCategoryAndType(int idCategorie, String type) {
        this.categoryId = idCategorie;
        this.type = type;
    }

    public void setArroundMe(boolean isArroundMe){

    }


    /**
     * Null removes the area filter; like the other setters, it takes effect on the next
     * subscribeToAll.
     */
    public void setZoneType(String value) {
        this.area = value;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // The check prevents closing a Realm that is already closed.
        if (!realm.isClosed()) {
            realm.close();
        }
    }
}
