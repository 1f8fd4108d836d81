/*
 * Supplies data for a transports view: a fixed menu of six entries, bus and train lists that can
 * be polled every 30 seconds, and the shuttles for the current language from Realm. Bus and train
 * polling share one background scheduler thread and publish their lists through postValue. The
 * shuttle LiveData exists only after subscribeToShuttle is called, so getShuttleDataObservable
 * returns null before that. onCleared stops the scheduler and closes the Realm that the
 * constructor opened.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;
import app.util.LocaleUtils;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.object.TPG;
import ch.norberen.data.object.Train;
import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.data.pojo.PojoShuttle;
import ch.norberen.gvapp.ShopCatActivity;

import com.zapek.android.gvamobile.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TransportsViewModel extends AndroidViewModel {

    /**
     * Holds no value until setDataMainList posts one.
     */
    private MutableLiveData<ArrayList<TransportEntry>> entriesData = new MutableLiveData<ArrayList<TransportEntry>>();
    private MutableLiveData<ArrayList<TPG>> busData = new MutableLiveData<ArrayList<TPG>>();
    private MutableLiveData<ArrayList<Train>> trainData = new MutableLiveData<>();

    private LiveData<RealmResults<PojoShuttle>> shuttleData;

    private Realm realm;
    /**
     * The scheduler has a single thread, so the bus and train runnables never run at the same
     * time, and a long run delays the start of the other.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * An inner class, so each entry keeps a reference to this view model; listener stays null
     * unless the four-argument constructor is used.
     */
    public class TransportEntry {
        public int id;
        public String title;
        public int iconRes;
        public View.OnClickListener listener;

        public TransportEntry(int id, String title, int iconRes) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
        }

        public TransportEntry(int id, String title, int iconRes, View.OnClickListener listener) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }

    public TransportsViewModel(@NonNull Application application) {
        super(application);

        realm = Realm.getDefaultInstance();

        PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    public LiveData<ArrayList<TPG>> getBusObserver() {
        return busData;
    }

    public MutableLiveData<ArrayList<TransportEntry>> getEntries() {
        return entriesData;
    }

    public LiveData<RealmResults<PojoShuttle>> getShuttleDataObservable() {
        return shuttleData;
    }

    public LiveData<ArrayList<Train>> getTrainObserver() {
        return trainData;
    }

    @Override
    protected void onCleared() {
        // shutdownNow cancels pending polls and interrupts a running one before the Realm is
        // closed.
        scheduler.shutdownNow();
        realm.close();
        super.onCleared();
    }

    /**
     * Polls buses at once and then every 30 seconds, on the view model's background thread, which
     * onCleared shuts down. Each call schedules another poll, so calling twice doubles the polling.
     * postValue hands results to the main thread. Errors are ignored, so the last list stays in
     * place.
     */
    public void setAutoUpdateTPGData() {
        scheduler.scheduleAtFixedRate (new Runnable() {
            // If an exception escapes run, scheduleAtFixedRate suppresses every later run of this
            // task.
            public void run() {
                GvappDataManager.getInstance().getBuses(new GvappDataManager.OnBusResult() {
                    @Override
                    public void onSucces(ArrayList<TPG> buses) {
                        if (TransportsViewModel.this.busData != null)
                            TransportsViewModel.this.busData.postValue(buses);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    /**
     * Trains use the same schedule as buses and share the single thread: the first poll runs at
     * once, then every 30 seconds, and each call adds another task.
     */
    public void setAutoUpdateTrainData() {
        scheduler.scheduleAtFixedRate (new Runnable() {
            public void run() {
                GvappDataManager.getInstance().getTrains(new GvappDataManager.OnTrainResult() {
                    @Override
                    public void onSucces(ArrayList<Train> trainsList) {
                        if (TransportsViewModel.this.trainData != null) {
                            TransportsViewModel.this.trainData.postValue(trainsList);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    public void setDataMainList() {
        // The car-rental category is looked up only here and captured by the click listener, so a
        // category stored later is not seen until this method runs again.
        RealmQuery<PojoPoiCat> realmQuery = realm.where(PojoPoiCat.class);
        realmQuery.equalTo("type", "car_rental");

        PojoPoiCat carCategory = realmQuery.findFirst();

        // Ids run from 1 to 6 in list order; only entry 5 gets a click listener, and the others
        // keep null.
        ArrayList<TransportEntry> arrayList = new ArrayList<TransportEntry>();
        arrayList.add(new TransportEntry(1, getApplication().getApplicationContext().getString(R.string.transports_list_bus), R.drawable.transports_bus));
        arrayList.add(new TransportEntry(2, getApplication().getApplicationContext().getString(R.string.transports_list_train), R.drawable.transports_train));
        arrayList.add(new TransportEntry(3, getApplication().getApplicationContext().getString(R.string.transports_list_taxis), R.drawable.transports_taxi));
        arrayList.add(new TransportEntry(4, getApplication().getApplicationContext().getString(R.string.transports_list_hotels), R.drawable.transports_navette));
        arrayList.add(new TransportEntry(5, getApplication().getApplicationContext().getString(R.string.transports_list_car_rental), R.drawable.transports_voiture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplication().getApplicationContext(), ShopCatActivity.class);
                myIntent.putExtra("shop_type_cat", "car_rental");           // recherche de cat par type
                // Without a stored category, only the type extra is sent.
                if (carCategory != null)
                    myIntent.putExtra("shop_id_cat", carCategory.getId());  // recherche de cat par ID
                // Needed because the activity is started from the application context.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TransportsViewModel.this.getApplication().getApplicationContext().startActivity(myIntent);
            }
        }));

        arrayList.add(new TransportEntry(6, getApplication().getApplicationContext().getString(R.string.transports_list_practical), R.drawable.transports_pratique));

        // postValue hands the list to the main thread later, so getEntries may not show it right
        // after this returns; if two calls come quickly, only the last list is delivered.
        entriesData.postValue(arrayList);
    }

    public void subscribeToShuttle()
    {
        LiveData<RealmResults<PojoShuttle>> shuttles = buildShuttleQuery();

        shuttleData = Transformations.map(shuttles, input -> input);
        GvappDataManager.getInstance().refreshShuttles();
    }

    private RealmResultsLiveData<PojoShuttle> buildShuttleQuery() {
        RealmQuery<PojoShuttle> shuttleQuery = realm.where(PojoShuttle.class);
        // The language is read when the query is built, so a later language change needs another
        // subscribeToShuttle call.
        shuttleQuery.equalTo("locale", LocaleUtils.getCurrentLanguage());
        shuttleQuery.sort("title", Sort.ASCENDING);

        RealmResults<PojoShuttle> shuttleList = shuttleQuery.findAll();

        return new RealmResultsLiveData<>(shuttleList);
    }
}
