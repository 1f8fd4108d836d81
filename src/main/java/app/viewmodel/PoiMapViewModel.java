/*
 * Builds the JSON data for a map of shops, restaurants and services and publishes it through
 * LiveData. The constructor queries stored locations that have points of interest and starts a
 * background task that assembles the JSON. It also attaches a change listener that restarts the
 * task whenever those results change, and asks the data manager to refresh shop data, which can
 * fire that listener. The task keys each point by its location's map id and reduces each category
 * to a top-level type by walking its parent chain. The map id fields only hold values that callers
 * set.
 */
package app.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;

import com.zapek.android.gvamobile.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PoiMapViewModel extends AndroidViewModel
{
    /**
     * A cancelled AsyncTask skips onPostExecute, so only the newest run publishes its data.
     */
    private ShopsLoadTask loadTask;

    private Realm realm = Realm.getDefaultInstance();
    private MutableLiveData<JSONObject> locationsData = new MutableLiveData<JSONObject>();
    private String poiMapId;
    private String poiMapIdFrom;
    private String poiMapIdTo;
    /**
     * Held here so the watched results and their change listener live as long as the view model.
     */
    private RealmResults<PojoLocation> pois;

    public PoiMapViewModel(@NonNull Application application)
    {
        super(application);

        PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        reloadPois();

        // update data to be sure we have the latest information
        GvappDataManager.getInstance().refreshShopData();
    }

    private RealmResults<PojoLocation> queryPoiLocations()
    {
        RealmQuery<PojoLocation> query = realm.where(PojoLocation.class);
        // This wider query has no state filter and only decides when to rebuild; the task runs its
        // own query.
        query.isNotEmpty("pois");

        return query.findAll();
    }

    public String getCatIcon(String catType)
    {
        String catIcon = null;

        // Any other type gives null. A null catType would throw in the switch, so buildPoiMap
        // checks for null first.
        switch (catType) {
            case "restaurants":
                // These are the same icon paths that buildShopsData uses for the main categories.
                catIcon = "../PVRTC/images/restaurant.png";
                break;

            case "services":
                catIcon = "../PVRTC/images/information.png";
                break;

            case "shops":
                catIcon = "../PVRTC/images/shops.png";
                break;
        }

        return catIcon;
    }

    public MutableLiveData<JSONObject> getLocationsDataObservable()
    {
        return locationsData;
    }

    /**
     * Opens and closes its own instance because buildPoiMap calls this from the background task,
     * where the field's instance can't be used. The id must match a stored category, or
     * resolveParentCat receives null.
     */
    public String getMainParentCatType(int catId)
    {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<PojoPoiCat> query = realm.where(PojoPoiCat.class);
            query.equalTo("id", catId);

            PojoPoiCat cat = query.findFirst();
            PojoPoiCat mainCat = resolveParentCat(cat);

            // If the parent chain never reaches a main type, this is the type of the category
            // where the walk stopped, which can be any type or null.
            return mainCat.getType();
        }
        finally {
            realm.close();
        }
    }

    public String getPoiMapID()
    {
        return poiMapId;
    }

    public String getPoiMapIDFrom()
    {
        return poiMapIdFrom;
    }

    public String getPoiMapIDTo()
    {
        return poiMapIdTo;
    }

    @Override
    protected void onCleared()
    {
        realm.close();

        super.onCleared();
    }

    public void setFromToPoiMapID(String fromId, String toId)
    {
        poiMapIdFrom = fromId;
        poiMapIdTo = toId;
    }

    public void setPoiMapID(String id)
    {
        poiMapId = id;
    }

    private void reloadPois()
    {
        pois = queryPoiLocations();

        if (loadTask != null) {
            loadTask.cancel(true);
        }
        else {
            // On the first call there is no task yet, so one is created and run once.
            loadTask = new ShopsLoadTask();
        }

        loadTask.execute();

        pois.addChangeListener(new RealmChangeListener<RealmResults<PojoLocation>>()
        {
            @Override
            public void onChange(RealmResults<PojoLocation> pojoPois)
            {
                // cancel(true) may interrupt a run in progress, and its result is then not
                // published.
                if (loadTask != null)
                {
                    loadTask.cancel(true);
                }

                // an AsyncTask can only be executed once
                loadTask = new ShopsLoadTask();
                loadTask.execute();
            }
        });
    }

    private class ShopsLoadTask extends AsyncTask<Void, Void, JSONObject>
    {
        @Override
        protected JSONObject doInBackground(Void... voids)
        {
            // The view model's Realm belongs to the thread that created it, so the background run
            // opens its own instance and closes it in finally.
            Realm realm = Realm.getDefaultInstance();
            HashMap<String, HashMap<String, HashMap<String, Object>>> data = new HashMap<>();

            try {
                RealmQuery<PojoLocation> query = realm.where(PojoLocation.class);
                query.isNotEmpty("pois");
                // Unlike queryPoiLocations, this query keeps only enabled locations.
                query.equalTo("state", "enabled");
                RealmResults<PojoLocation> locations = query.findAll();

                data = buildShopsData(locations);
            }
            finally {
                realm.close();
            }

            // JSONObject turns the nested maps into nested objects: "places" maps each map id to
            // its name, description, icon and categories, and sits next to a "categories" object
            // for the three main types.
            return new JSONObject(data);
        }

        @Override
        protected void onPostExecute(JSONObject data)
        {
            // onPostExecute already runs on the main thread, and postValue delivers the value
            // there as well.
            locationsData.postValue(data);
        }
    }

    private HashMap<String, HashMap<String, Object>> buildPoiMap(RealmResults<PojoLocation> locations)
    {
        HashMap<String, HashMap<String, Object>> map = new HashMap<>();

        // getMainParentCatType opens and closes a Realm for each category, all on the task's
        // thread.
        for (PojoLocation location : locations)
        {
            for (PojoPoi poi : location.getPois())
            {
                HashMap<String, Object> poiData = new HashMap<>();

                poiData.put("name", poi.getTitle());
                poiData.put("description", poi.getPreview());

                RealmList<PojoPoiCat> cats = poi.getCategory();

                if (cats != null && cats.size() > 0)
                {
                    ArrayList<String> catTypes = new ArrayList<>();
                    String catIcon = null;

                    for (PojoPoiCat cat : cats)
                    {
                        // A category whose enabled parents lead to a restaurants category reports
                        // restaurants; an empty type is left out of the list.
                        String catType = getMainParentCatType(cat.getId());

                        if (catType != null && catType.length() > 0)
                        {
                            catTypes.add(catType);
                        }
                        // The last category decides the icon even if its type is empty; getCatIcon
                        // then returns null and no icon is set.
                        catIcon = catType;
                    }

                    if (catIcon != null && getCatIcon(catIcon) != null)
                    {
                        poiData.put("icon", getCatIcon(catIcon));
                    }

                    // Stored as an Object array so that JSONObject writes it as a JSON array.
                    poiData.put("categories", catTypes.toArray());
                }

                // Points are keyed by their location's map id, so for a location with several
                // points the last one processed is the one that remains.
                map.put(location.getMap_id(), poiData);
            }
        }

        return map;
    }

    private HashMap<String, HashMap<String, HashMap<String, Object>>> buildShopsData(RealmResults<PojoLocation> locations)
    {
        HashMap<String, HashMap<String, Object>> places = buildPoiMap(locations);

        HashMap<String, HashMap<String, Object>> mainCategories = new HashMap<>();
        mainCategories.put("restaurants", buildCategoryEntry(getApplication().getApplicationContext().getString(R.string.shops_resto_title), "../PVRTC/images/restaurant.png"));
        mainCategories.put("services", buildCategoryEntry(getApplication().getApplicationContext().getString(R.string.shops_services_title), "../PVRTC/images/information.png"));
        mainCategories.put("shops", buildCategoryEntry(getApplication().getApplicationContext().getString(R.string.shops_commerces_title), "../PVRTC/images/shops.png"));

        HashMap<String, HashMap<String, HashMap<String, Object>>> res = new HashMap<>();
        res.put("places", places);
        res.put("categories", mainCategories);

        return res;
    }

    private HashMap<String, Object> buildCategoryEntry(String name, String icon)
    {
        HashMap<String, Object> item = new HashMap<>();

        item.put("name", name);
        item.put("icon", icon);

        return item;
    }

    // walks up the enabled parents until one of the main category types is reached
    private PojoPoiCat resolveParentCat(PojoPoiCat cat)
    {
        List<String> types = Arrays.asList("restaurants", "shops", "services");

        // Recursion stops at a main type, at a category with no parent or no type, or at one whose
        // state isn't enabled. For example, a disabled subcategory is returned as it is.
        if (cat.getParent() != null && cat.getType() != null && cat.getState().equals("enabled") && !types.contains(cat.getType()))
        {
            return resolveParentCat(cat.getParent());
        }

        return cat;
    }
}
