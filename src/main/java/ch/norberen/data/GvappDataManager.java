/*
 * Fetches server data and stores it in Realm or in the preferences, or hands it to a caller's
 * callback. setup creates the single instance and configures Realm; getInstance returns null
 * before setup runs. Each request carries a Processor, which parses the answer with the custom
 * Gson and sends it to onResult or onFailure. Writes open their own Realm instance and close it
 * afterwards. Places, categories, locations, offers and dishes are linked to each other after
 * storage by matching ids and map ids. The list of followed flight ids is kept as a JSON array in
 * prefs.
 */
package ch.norberen.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.BooleanDeserializer;
import app.util.DateDeserializer;
import app.util.IntegerDeserializer;

import ch.norberen.aklibrary.data.AkDataManager;
import ch.norberen.aklibrary.networking.AkHttpDeleteRequest;
import ch.norberen.aklibrary.networking.AkHttpGetRequest;
import ch.norberen.aklibrary.networking.AkHttpPostRequest;
import ch.norberen.aklibrary.networking.AkHttpPutRequest;
import ch.norberen.aklibrary.networking.AkHttpRequest;
import ch.norberen.aklibrary.networking.AkNetworkManager;
import ch.norberen.aklibrary.networking.AkResponseProcessor;
import ch.norberen.aklibrary.utilities.Log;
import ch.norberen.data.listener.OnFlightFollowedListener;
import ch.norberen.data.listener.OnFlightUnfollowedListener;
import ch.norberen.data.object.ParkingCost;
import ch.norberen.data.object.TPG;
import ch.norberen.data.object.Train;
import ch.norberen.data.pojo.PojoAirline;
import ch.norberen.data.pojo.PojoDish;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoNews;
import ch.norberen.data.pojo.PojoOffer;
import ch.norberen.data.pojo.PojoParking;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zapek.android.gvamobile.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmModel;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every download and every write of server data. Requests are queued on the network service;
 * their answers are read on its worker thread, stored into Realm or the preferences there, and the
 * callbacks are called on that thread. Every URL is built on the api_base_url resource.
 */
public class GvappDataManager extends AkDataManager {

    /**
     * This format is used both by the Gson date format and for the parking cost query.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Realm compares this version with that of the stored file and runs MyRealmMigration when it
     * is higher. A schema change needs this value raised.
     */
    private static final long SCHEMA_VERSION = 4;

    private static GvappDataManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final String baseUrl;

    public interface OnRefreshFlight {
        void onRefreshed();
    }

    public interface StartupCallback {
        void onMigration(ApiLoader.StartupLoader startupData);
        void onSuccess(ApiLoader.StartupLoader startupData);
        void onError();
    }

    public interface OnBusResult {
        void onSucces(ArrayList<TPG> buses);
        void onError();
    }

    public interface OnTrainResult {
        void onSucces(ArrayList<Train> trains);
        void onError();
    }

    public interface OnResult {
        void onSucces(List<ParkingCost> result);
        void onError(int error, String message);
    }

    public interface SendFeedbackCallback {
        void onError(int errorId, String erroMsg);
        void onSuccess();
    }

    public interface InternetCheckCallback {
        void isWalledGarden(boolean walledGarden);
    }

    public interface MonzoonLoginCallback {
        void onError(String errorMsg);
        void onSuccess();
        void onError(int errorCode);
    }

    private GvappDataManager(Context context) {
        super(context);
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // url() appends a path to this value without adding a separator, so the resource must end
        // where a path can follow.
        this.baseUrl = context.getString(R.string.api_base_url);
    }

    /**
     * Safe to call again and again: each call binds the manager to the given context's application
     * and sets Realm's default configuration, whose migration may call getInstance.
     */
    public static synchronized void setup(Context context) {
        Context appContext = context.getApplicationContext();
        // The application context is used so the long-lived singleton holds no activity.
        instance = new GvappDataManager(appContext);
        Realm.init(appContext);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new MyRealmMigration())
                .build());
    }

    public static GvappDataManager getInstance() {
        return instance;
    }

    /**
     * Dates are written and read as "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); booleans are read
     * from 0 and 1, and an empty string reads as the integer 0.
     */
    public Gson getCustomGson() {
        // A new Gson is built on every call.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(Boolean.class, new BooleanDeserializer())
                .registerTypeAdapter(Integer.class, new IntegerDeserializer())
                .setDateFormat(DATE_FORMAT)
                .create();
    }

    // ---- settings --------------------------------------------------------------------------

    public void removeFromSettings(String key) {
        // commit writes at once and blocks until the write ends.
        mSettings.edit().remove(key).commit();
    }

    /** The time, in seconds, that the throttled refresh of this key last succeeded. */
    public void setLastExecutedRequestTimestamp(String key, long timestamp) {
        mSettings.edit().putLong("last_update_table_" + key, timestamp).commit();
    }

    public void setShowMay24Survey(boolean shown) {
        mSettings.edit().putBoolean("show_may24_survey", shown).commit();
    }

    public boolean hasShowMay24Survey() {
        return mSettings.getBoolean("show_may24_survey", false);
    }

    public void setFirebaseToken(String token) {
        mSettings.edit().putString("firebase_token", token).commit();
    }

    private String getFirebaseToken() {
        return mSettings.getString("firebase_token", null);
    }

    // ---- requests --------------------------------------------------------------------------

    /** Reads the answer as T with the custom Gson, and hands it or the failure on. */
    private abstract class Processor<T> extends AkResponseProcessor {
        /**
         * Keeping a Type rather than a Class lets generic lists built with TypeToken be parsed.
         */
        private final Type type;

        Processor(Type type) {
            this.type = type;
        }

        abstract void onResult(T result);

        void onFailure(int code, String body) {
            Log.e("Request failed: " + code + " " + body);
        }

        @Override
        public void onSuccess(String result) {
            T value;
            try {
                // An unreadable answer goes to onFailure with code 200 and the raw body. Callers
                // therefore see 200 for parse failures.
                value = getCustomGson().fromJson(result, type);
            } catch (Exception e) {
                Log.e("Unable to read the answer: " + e);
                onFailure(200, result);
                return;
            }
            onResult(value);
        }

        @Override
        public void onError(int responseCode, String result) {
            onFailure(responseCode, result);
        }

        /**
         * Streamed data is ignored; only string answers are used.
         */
        @Override
        public void onData(InputStream is) {
        }
    }

    private String url(String path) {
        return baseUrl + path;
    }

    /**
     * Reads the arguments as key and value in turn, so it expects an even count. A null value
     * drops its key. For example, data("since", null) gives an empty map, so the parameter is not
     * sent.
     */
    private static HashMap<String, String> data(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    private void send(AkHttpRequest request) {
        AkNetworkManager.getInstance().sendRequest(request);
    }

    /** A refresh sent at most once per interval, keyed by name. */
    private void refreshThrottled(AkHttpRequest request, String key, int seconds, final Runnable done) {
        // done runs after a success and after an error alike.
        refresh(request, key, seconds, new Callback() {
            @Override
            public void onSuccess(boolean hasUpdatedData) {
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /** Replaces every stored object of the class with the given ones. */
    private static void replace(final Class<? extends RealmModel> clazz, final Collection<? extends RealmModel> items) {
        // Each call opens its own instance on the calling thread and closes it in finally, even
        // when the transaction throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // The delete and the insert run in one transaction, so readers never see the
                    // class half replaced. A null collection leaves it empty.
                    r.delete(clazz);
                    if (items != null) {
                        r.insertOrUpdate(items);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    private static String formatDate(Date date, String format) {
        // A new formatter is made on each call, because SimpleDateFormat instances are not
        // thread-safe. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    // ---- start-up --------------------------------------------------------------------------

    /** Asks whether this version must or may be updated, and which services are on. */
    public void startUp(final StartupCallback callback) {
        String version;
        try {
            // Sends the version code. When it cannot be read, "0" is sent.
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            version = "0";
        }
        send(new AkHttpGetRequest(url("startup"), data("version", version), new Processor<ApiLoader.StartupLoader>(ApiLoader.StartupLoader.class) {
            @Override
            void onResult(ApiLoader.StartupLoader result) {
                // When a migration is present, onMigration runs first and onSuccess still follows.
                if (result.migration != null) {
                    callback.onMigration(result);
                }
                callback.onSuccess(result);
            }

            @Override
            void onFailure(int code, String body) {
                callback.onError();
            }
        }));
    }

    // ---- flights ---------------------------------------------------------------------------

    public void refreshFlight() {
        refreshFlight(false, null);
    }

    public void refreshFlight(boolean force) {
        refreshFlight(force, null);
    }

    /**
     * Stores today's and the coming days' arrivals and departures. Unforced refreshes are sent at
     * most every 30 seconds; the listener hears of the end either way.
     */
    public void refreshFlight(boolean force, final OnRefreshFlight listener) {
        AkHttpGetRequest request = new AkHttpGetRequest(url("flights"), new Processor<ApiLoader.FlightLoader>(ApiLoader.FlightLoader.class) {
            @Override
            void onResult(ApiLoader.FlightLoader result) {
                // With no flights object, the stored flights stay untouched.
                if (result.flights == null) {
                    return;
                }
                ArrayList<PojoFlight> flights = new ArrayList<>();
                if (result.flights.arrivals != null) {
                    flights.addAll(result.flights.arrivals);
                }
                if (result.flights.departures != null) {
                    flights.addAll(result.flights.departures);
                }
                // Arrivals and departures replace all stored flights together, so a flight missing
                // from the answer is removed.
                replace(PojoFlight.class, flights);
            }
        });
        // force turns the interval into 0 seconds. Without a listener, there is nothing to run at
        // the end.
        refreshThrottled(request, "flights", force ? 0 : 30, listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onRefreshed();
            }
        });
    }

    /**
     * The stored flight with this code (carrier and number, e.g. "AB123") leaving (or landing) on
     * the day of the date, or null.
     */
    public PojoFlight getFlight(String airlineCode, Date depDate, boolean departureBool) {
        Realm realm = Realm.getDefaultInstance();
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(depDate);
            for (PojoFlight flight : realm.where(PojoFlight.class).equalTo("flight_identity", airlineCode).findAll()) {
                Date date = departureBool ? flight.getScheduled_departure() : flight.getScheduled_arrival();
                // Entries without a direction or date, or with the other direction, are skipped.
                if (date == null || flight.getDeparture_bool() == null || flight.getDeparture_bool() != departureBool) {
                    continue;
                }
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Both dates are compared by year and day of year in the default time zone. For
                // example, two flights with the same code on consecutive days only match the one
                // on the date's day.
                if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                    // Returns an unmanaged copy, because the instance is closed in finally.
                    return realm.copyFromRealm(flight);
                }
            }
            return null;
        } finally {
            realm.close();
        }
    }

    private ArrayList<Long> getFollowedIds() {
        ArrayList<Long> ids = null;
        try {
            // A missing key reaches Gson as null, and Gson returns null for it. That case, or
            // unreadable JSON, gives an empty list.
            ids = getCustomGson().fromJson(prefs.getString("followed_flight_ids", null), new TypeToken<ArrayList<Long>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("Unable to read the followed flights: " + e);
        }
        return ids != null ? ids : new ArrayList<Long>();
    }

    private synchronized void setFollowed(Long flightId, boolean followed) {
        ArrayList<Long> ids = getFollowedIds();
        // A Long argument selects remove(Object) and not remove by index. Removing the id first
        // means it is never listed twice.
        ids.remove(flightId);
        if (followed) {
            ids.add(flightId);
        }
        // The method is synchronized, so two concurrent updates cannot lose each other's
        // read-modify-write.
        prefs.edit().putString("followed_flight_ids", getCustomGson().toJson(ids)).commit();
    }

    /**
     * Follows the flight for this device's push token. With addToList, the flight joins the
     * followed ids once the server has agreed. The listener gets a code of OnFlightFollowedListener.
     */
    public void followFlight(final Long flightId, final OnFlightFollowedListener listener, final boolean addToList) {
        send(new AkHttpPostRequest(url("follow"), data("token", getFirebaseToken(), "flight_id", String.valueOf(flightId)),
                new Processor<ApiLoader.FollowLoader>(ApiLoader.FollowLoader.class) {
                    @Override
                    void onResult(ApiLoader.FollowLoader result) {
                        // When the server refuses, only the too-many-flights and no-token codes
                        // are passed on. Any other refusal becomes the generic error.
                        int code = OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_OK;
                        if (!result.result) {
                            code = (result.error_code == OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_TOO_MANY_FLIGHTS
                                    || result.error_code == OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_NO_TOKEN)
                                    ? result.error_code : OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_ERROR;
                        } else if (addToList) {
                            // Only a successful follow with addToList changes the local list.
                            setFollowed(flightId, true);
                        }
                        if (listener != null) {
                            listener.OnFlightFollowed(code);
                        }
                    }

                    @Override
                    void onFailure(int code, String body) {
                        if (listener != null) {
                            listener.OnFlightFollowed(OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_ERROR);
                        }
                    }
                }));
    }

    public void unFollowFlight(final Long flightId, final OnFlightUnfollowedListener listener, final boolean removeFromList) {
        send(new AkHttpDeleteRequest(url("follow"), data("token", getFirebaseToken(), "flight_id", String.valueOf(flightId)),
                new Processor<ApiLoader.FollowLoader>(ApiLoader.FollowLoader.class) {
                    @Override
                    void onResult(ApiLoader.FollowLoader result) {
                        // The id leaves the local list only when the server confirms the unfollow
                        // and removeFromList is set.
                        if (result.result && removeFromList) {
                            setFollowed(flightId, false);
                        }
                        if (listener != null) {
                            listener.OnFlightUnfollowed(result.result);
                        }
                    }

                    @Override
                    void onFailure(int code, String body) {
                        if (listener != null) {
                            listener.OnFlightUnfollowed(false);
                        }
                    }
                }));
    }

    public boolean isFollowedFlight(Long flightId) {
        return getFollowedIds().contains(flightId);
    }

    /** The stored flights that are followed, or null when none is. */
    public ArrayList<PojoFlight> getFollowedFlights() {
        ArrayList<Long> ids = getFollowedIds();
        // Returns null when no flight is followed, but an empty list when ids exist and none of
        // those flights is stored.
        if (ids.isEmpty()) {
            return null;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            ArrayList<PojoFlight> flights = new ArrayList<>();
            // Every stored flight is scanned and kept only if its id is in the list.
            for (PojoFlight flight : realm.where(PojoFlight.class).findAll()) {
                if (ids.contains(flight.getFlight_id())) {
                    flights.add(realm.copyFromRealm(flight));
                }
            }
            return flights;
        } finally {
            realm.close();
        }
    }

    /** Takes the server's list of the flights this token follows as the followed ids. */
    public void refreshFollowedFlights(String fcmToken) {
        if (fcmToken == null) {
            return;
        }
        send(new AkHttpGetRequest(url("follow"), data("token", fcmToken), new Processor<ArrayList<Long>>(new TypeToken<ArrayList<Long>>() {
        }.getType()) {
            @Override
            void onResult(ArrayList<Long> result) {
                if (result != null) {
                    // The server's list replaces the local one entirely. A null answer keeps the
                    // local list.
                    prefs.edit().putString("followed_flight_ids", getCustomGson().toJson(result)).commit();
                }
            }
        }));
    }

    /** Follows every followed flight again, for a new token. */
    public void sendAllFollowedFlights() {
        for (Long id : getFollowedIds()) {
            // addToList is false because these ids are already in the list, and no listener is
            // told.
            followFlight(id, null, false);
        }
    }

    /**
     * Sends the token with each notification category's choice: the one made on the settings
     * screen ("_temp") where there is one, else the stored one, on by default. Once the server
     * took them, the choices are stored.
     */
    public void registerFCMToken() {
        if (getFirebaseToken() == null) {
            return;
        }
        final String[] categories = {context.getString(R.string.pref_notif_flight), context.getString(R.string.pref_notif_shop)};
        final HashMap<String, String> data = data("token", getFirebaseToken());
        for (String category : categories) {
            // For example, when the _temp value is false and the stored one is true, "false" is
            // sent. After success, false is stored and the _temp key is removed.
            data.put(category, String.valueOf(prefs.getBoolean(category + "_temp", prefs.getBoolean(category, true))));
        }
        send(new AkHttpPutRequest(url("token"), data, new Processor<ApiLoader.DefaultLoader>(ApiLoader.DefaultLoader.class) {
            @Override
            void onResult(ApiLoader.DefaultLoader result) {
                if (result.success) {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (String category : categories) {
                        // The same map that was sent is read back, so the stored choice equals the
                        // sent one.
                        editor.putBoolean(category, Boolean.parseBoolean(data.get(category))).remove(category + "_temp");
                    }
                    editor.commit();
                }
            }
        }));
    }

    // ---- values kept in the preferences -----------------------------------------------------

    /** The current alert, or none, as JSON under "alert". */
    public void refreshAlert() {
        send(new AkHttpGetRequest(url("alert"), new Processor<ApiLoader.AlertLoader>(ApiLoader.AlertLoader.class) {
            @Override
            void onResult(ApiLoader.AlertLoader result) {
                // An empty answer, or one without a title, removes the stored alert.
                if (result == null || result.titre == null) {
                    prefs.edit().remove("alert").commit();
                } else {
                    prefs.edit().putString("alert", getCustomGson().toJson(result)).commit();
                }
            }
        }));
    }

    /** The security waiting time, as JSON under "security_info". */
    public void refreshSecurityInfo() {
        send(new AkHttpGetRequest(url("security"), new AkResponseProcessor() {
            @Override
            public void onSuccess(String result) {
                // The raw body is stored trimmed. Errors are ignored, so the last value stays.
                prefs.edit().putString("security_info", result.trim()).commit();
            }

            @Override
            public void onError(int responseCode, String result) {
            }

            @Override
            public void onData(InputStream is) {
            }
        }));
    }

    // ---- places, shops and news -------------------------------------------------------------

    /**
     * Categories (only when changed since poicat_last_sync), then the places with their
     * locations, linked to their categories, offers and dishes.
     */
    public void refreshPoisAndCategories() {
        // Until the first sync, there is no stored value, so the since parameter is left out.
        send(new AkHttpGetRequest(url("categories"), data("since", mSettings.getString("poicat_last_sync", null)),
                new Processor<ApiLoader.RefreshCategory>(ApiLoader.RefreshCategory.class) {
                    @Override
                    void onResult(final ApiLoader.RefreshCategory result) {
                        // An absent or empty list leaves both the categories and the sync time
                        // unchanged.
                        if (result.data != null && !result.data.isEmpty()) {
                            storeCategories(result.data);
                            mSettings.edit().putString("poicat_last_sync", result.lastUpdate).commit();
                        }
                    }
                }));
        // The places request is sent without waiting for the categories. storePois links places to
        // whatever categories are stored when it runs.
        send(new AkHttpGetRequest(url("pois"), new Processor<ApiLoader.RefreshPOI>(ApiLoader.RefreshPOI.class) {
            @Override
            void onResult(ApiLoader.RefreshPOI result) {
                if (result.data != null) {
                    storePois(result.data);
                }
            }
        }));
    }

    /** Places, then the offers and the dishes of the day. */
    public void refreshShopData() {
        refreshPoisAndCategories();
        send(new AkHttpGetRequest(url("offers"), new Processor<ApiLoader.RefreshOffersLoader>(ApiLoader.RefreshOffersLoader.class) {
            @Override
            void onResult(ApiLoader.RefreshOffersLoader result) {
                // Null data leaves no offers stored. The relinking after it updates each place's
                // offers.
                replace(PojoOffer.class, result.data);
                linkShopData();
            }
        }));
        send(new AkHttpGetRequest(url("dishes"), new Processor<ApiLoader.RefreshDishesLoader>(ApiLoader.RefreshDishesLoader.class) {
            @Override
            void onResult(ApiLoader.RefreshDishesLoader result) {
                replace(PojoDish.class, result.data);
                linkShopData();
            }
        }));
    }

    private static void storeCategories(final List<PojoPoiCat> categories) {
        // The stored categories become exactly the received list; parent links are then set in a
        // second transaction.
        replace(PojoPoiCat.class, categories);
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    List<PojoPoiCat> stored = r.where(PojoPoiCat.class).findAll();
                    for (PojoPoiCat category : stored) {
                        for (PojoPoiCat parent : stored) {
                            // Every category is compared with every other category, and a null id
                            // never matches.
                            if (parent.getId() != null && parent.getId().equals(category.getParent_id())) {
                                category.setParent(parent);
                            }
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /** Each place gets its stored categories by category_ids, and locations are stored once per map_id. */
    private void storePois(final List<PojoPoi> pois) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // All places and locations are deleted and rebuilt from this answer.
                    r.delete(PojoPoi.class);
                    r.delete(PojoLocation.class);
                    HashMap<String, PojoLocation> locations = new HashMap<>();
                    for (PojoPoi poi : pois) {
                        if (poi.getLocations() != null) {
                            for (PojoLocation location : poi.getLocations()) {
                                // Locations are kept once per map id; for a repeated map id, the
                                // last one seen wins.
                                locations.put(location.getMap_id(), location);
                            }
                        }
                    }
                    r.insertOrUpdate(locations.values());
                    List<PojoLocation> storedLocations = r.where(PojoLocation.class).findAll();
                    List<PojoPoiCat> categories = r.where(PojoPoiCat.class).findAll();
                    for (PojoPoi poi : pois) {
                        RealmList<PojoPoiCat> category = new RealmList<>();
                        if (poi.getCategory_ids() != null) {
                            for (ApiLoader.LoaderCategory id : poi.getCategory_ids()) {
                                for (PojoPoiCat cat : categories) {
                                    // Each category id is matched against the stored categories,
                                    // so an id with no stored category adds nothing.
                                    if (cat.getId() != null && cat.getId().equals(id.category_id)) {
                                        category.add(cat);
                                    }
                                }
                            }
                        }
                        poi.setCategory(category);
                        RealmList<PojoLocation> poiLocations = new RealmList<>();
                        if (poi.getLocations() != null) {
                            for (PojoLocation location : poi.getLocations()) {
                                for (PojoLocation stored : storedLocations) {
                                    // The place is linked to the stored location objects, not to
                                    // the parsed ones, so every place sharing a map id points to
                                    // the same row.
                                    if (stored.getMap_id() != null && stored.getMap_id().equals(location.getMap_id())) {
                                        poiLocations.add(stored);
                                    }
                                }
                            }
                        }
                        poi.setLocations(poiLocations);
                    }
                    r.insertOrUpdate(pois);
                }
            });
        } finally {
            realm.close();
        }
        // Runs in its own transaction after this one has closed, so it sees the new places.
        linkShopData();
    }

    /** Gives each stored place the stored offers and dishes of its locations' map ids, and each dish its place. */
    private static void linkShopData() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    List<PojoOffer> offers = r.where(PojoOffer.class).findAll();
                    List<PojoDish> dishes = r.where(PojoDish.class).findAll();
                    for (PojoDish dish : dishes) {
                        // Each dish's place list is cleared first, so the links are rebuilt from
                        // nothing and none is kept twice.
                        dish.getPoi().clear();
                    }
                    for (PojoPoi poi : r.where(PojoPoi.class).findAll()) {
                        ArrayList<String> mapIds = new ArrayList<>();
                        if (poi.getLocations() != null) {
                            for (PojoLocation location : poi.getLocations()) {
                                mapIds.add(location.getMap_id());
                            }
                        }
                        RealmList<PojoOffer> poiOffers = new RealmList<>();
                        for (PojoOffer offer : offers) {
                            // For example, a place with locations M1 and M2 gets every offer whose
                            // map id is M2.
                            if (mapIds.contains(offer.getMap_id())) {
                                poiOffers.add(offer);
                            }
                        }
                        poi.setOffers(poiOffers);
                        RealmList<PojoDish> poiDishes = new RealmList<>();
                        for (PojoDish dish : dishes) {
                            if (mapIds.contains(dish.getMap_id())) {
                                poiDishes.add(dish);
                                // The link is set in both directions: the place lists the dish,
                                // and the dish lists the place.
                                dish.getPoi().add(poi);
                            }
                        }
                        poi.setDishes(poiDishes);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    public void refreshNews() {
        refreshThrottled(new AkHttpGetRequest(url("news"), new Processor<ArrayList<PojoNews>>(new TypeToken<ArrayList<PojoNews>>() {
        }.getType()) {
            @Override
            void onResult(ArrayList<PojoNews> result) {
                replace(PojoNews.class, result);
            }
        }), "news", 300, null);
    }

    /** At most once a day; the migration sets its time back to 0 to force the next one. */
    public void refreshAirlines() {
        refreshThrottled(new AkHttpGetRequest(url("airlines"), new Processor<ArrayList<PojoAirline>>(new TypeToken<ArrayList<PojoAirline>>() {
        }.getType()) {
            @Override
            void onResult(ArrayList<PojoAirline> result) {
                replace(PojoAirline.class, result);
            }
        }), "airlines", 24 * 60 * 60, null);
    }

    // ---- parkings, transports, weather -------------------------------------------------------

    /** The parkings' free places, each linked to its stored place. */
    public void refreshParkings() {
        send(new AkHttpGetRequest(url("parkings"), new Processor<ApiLoader.RefreshParkingsLoader>(ApiLoader.RefreshParkingsLoader.class) {
            @Override
            void onResult(final ApiLoader.RefreshParkingsLoader result) {
                if (result.parkings == null) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm r) {
                            List<PojoPoi> pois = r.where(PojoPoi.class).findAll();
                            // Each parking is linked to the stored place with its poi id before
                            // insertion. A parking with no match keeps the place it was parsed
                            // with.
                            for (PojoParking parking : result.parkings) {
                                for (PojoPoi poi : pois) {
                                    if (poi.getId() != null && poi.getId().equals(parking.getPoi_id())) {
                                        parking.setPoi(poi);
                                    }
                                }
                            }
                            // Old parkings are deleted in the same transaction that inserts the
                            // new ones.
                            r.delete(PojoParking.class);
                            r.insertOrUpdate(result.parkings);
                        }
                    });
                } finally {
                    realm.close();
                }
            }
        }));
    }

    public void refreshShuttles() {
        refreshThrottled(new AkHttpGetRequest(url("shuttles"), new Processor<ApiLoader.ShuttleLoader>(ApiLoader.ShuttleLoader.class) {
            @Override
            void onResult(ApiLoader.ShuttleLoader result) {
                replace(ch.norberen.data.pojo.PojoShuttle.class, result.data);
            }
        }), "shuttles", 60 * 60, null);
    }

    public void refreshWeather() {
        refreshThrottled(new AkHttpGetRequest(url("weather"), new Processor<ApiLoader.WeatherLoader>(ApiLoader.WeatherLoader.class) {
            @Override
            void onResult(ApiLoader.WeatherLoader result) {
                replace(ch.norberen.data.pojo.PojoWeather.class, result.data);
            }
        }), "weather", 30 * 60, null);
    }

    public void getBuses(final OnBusResult callback) {
        send(new AkHttpGetRequest(url("buses"), new Processor<ApiLoader.BusesLoader>(ApiLoader.BusesLoader.class) {
            @Override
            void onResult(ApiLoader.BusesLoader result) {
                // A missing list reaches the callback as an empty one.
                callback.onSucces(result.data != null ? result.data : new ArrayList<TPG>());
            }

            @Override
            void onFailure(int code, String body) {
                callback.onError();
            }
        }));
    }

    public void getTrains(final OnTrainResult callback) {
        send(new AkHttpGetRequest(url("trains"), new Processor<ApiLoader.TrainLoader>(ApiLoader.TrainLoader.class) {
            @Override
            void onResult(ApiLoader.TrainLoader result) {
                callback.onSucces(result.data != null ? result.data : new ArrayList<Train>());
            }

            @Override
            void onFailure(int code, String body) {
                callback.onError();
            }
        }));
    }

    /** Each parking's price from one date to the other; the server refuses a range that ends before it starts. */
    public void getParkingCosts(Date from, Date to, final OnResult callback) {
        // Both dates are sent in DATE_FORMAT with Locale.US.
        send(new AkHttpGetRequest(url("parking/costs"), data("from", formatDate(from, DATE_FORMAT), "to", formatDate(to, DATE_FORMAT)),
                new Processor<ApiLoader.ParkingCostLoader>(ApiLoader.ParkingCostLoader.class) {
                    @Override
                    void onResult(ApiLoader.ParkingCostLoader result) {
                        if (result.success && result.datas != null) {
                            callback.onSucces(result.datas);
                        } else {
                            // A refusal, or a missing list, is reported as code 200 with no
                            // message.
                            callback.onError(200, null);
                        }
                    }

                    @Override
                    void onFailure(int code, String body) {
                        callback.onError(code, body);
                    }
                }));
    }

    // ---- feedback ----------------------------------------------------------------------------

    /** Sends the rating and text, with the photo as a multipart part when there is one. */
    public void sendFeedback(String avisId, String objet, String message, String contact, File file, String sysData, final SendFeedbackCallback callback) {
        // Null fields are left out of the request by data().
        HashMap<String, String> fields = data("avis", avisId, "objet", objet, "message", message, "contact", contact, "sysdata", sysData);
        Processor<ApiLoader.FeedbackLoader> processor = new Processor<ApiLoader.FeedbackLoader>(ApiLoader.FeedbackLoader.class) {
            @Override
            void onResult(ApiLoader.FeedbackLoader result) {
                if (result.success) {
                    callback.onSuccess();
                } else {
                    callback.onError(200, null);
                }
            }

            @Override
            void onFailure(int code, String body) {
                callback.onError(code, body);
            }
        };
        // With a photo, the request is multipart and the file is under "photo"; without one, a
        // plain form post is sent.
        if (file != null) {
            HashMap<String, File> files = new HashMap<>();
            files.put("photo", file);
            send(new AkHttpPostRequest(files, url("feedback"), fields, null, processor, false));
        } else {
            send(new AkHttpPostRequest(url("feedback"), fields, processor));
        }
    }

    // ---- airport Wi-Fi -----------------------------------------------------------------------

    /** A 511 answer means the Wi-Fi's walled garden is still closed. */
    public void isWalledGardenConnection(final InternetCheckCallback callback) {
        send(new AkHttpGetRequest(url("wifi/check"), new AkResponseProcessor() {
            @Override
            public void onSuccess(String result) {
                // Any successful answer means the connection is open.
                callback.isWalledGarden(false);
            }

            @Override
            public void onError(int responseCode, String result) {
                // Any error code other than 511 also reports false.
                callback.isWalledGarden(responseCode == 511);
            }

            @Override
            public void onData(InputStream is) {
            }
        }));
    }

    /** A Wi-Fi voucher for the scanned boarding pass's flight, kept as JSON under "monzoon_wifi_loader". */
    public void requestMonzoonVoucher(String flightCode, Date flightDate) {
        // Only the date part of the flight date is sent.
        send(new AkHttpPostRequest(url("wifi/voucher"), data("flight", flightCode, "date", formatDate(flightDate, "yyyy-MM-dd")),
                new Processor<ApiLoader.MonZoonLoader>(ApiLoader.MonZoonLoader.class) {
                    @Override
                    void onResult(ApiLoader.MonZoonLoader result) {
                        // Only a successful answer is stored; a failure just logs and leaves the
                        // last voucher in place.
                        if (result.success) {
                            prefs.edit().putString("monzoon_wifi_loader", getCustomGson().toJson(result)).commit();
                        }
                    }
                }));
    }

    public void loginMonzoon(String voucherCode, final MonzoonLoginCallback callback) {
        send(new AkHttpPostRequest(url("wifi/login"), data("voucher", voucherCode), new Processor<ApiLoader.MonZoonLoginLoader>(ApiLoader.MonZoonLoginLoader.class) {
            @Override
            void onResult(ApiLoader.MonZoonLoginLoader result) {
                // A refusal uses the message overload of onError; a failed request uses the code
                // overload.
                if (result.success) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.errorMessage);
                }
            }

            @Override
            void onFailure(int code, String body) {
                callback.onError(code);
            }
        }));
    }
}
