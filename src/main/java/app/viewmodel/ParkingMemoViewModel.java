/*
 * Keeps a parking memo: the parking, level, sector and symbol the user picked from a fixed
 * in-memory tree of parkings, stored as JSON in shared preferences. The constructor builds the
 * tree, restores any saved memo, attaches live data for enabled parkings from Realm, and starts a
 * background task that asks the data manager to refresh parkings every 60 seconds. The four
 * current fields are shared by the setters, saveParkingMemo and restoreMemo. Saving writes them in
 * a fixed order, and restoring reads them back by position. onCleared stops the schedule before it
 * closes the Realm.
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

import app.flight.assistant.TreeNode;
import app.livedata.RealmResultsLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoParking;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.zapek.android.gvamobile.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ParkingMemoViewModel extends AndroidViewModel
{
    private TreeNode currentLevel;
    private TreeNode currentParking;
    private TreeNode currentSector;
    private TreeNode currentSymbol;
    /**
     * Filled with six roots in this order: P1, P1 with ResaPark, P20, P26, P31, P51.
     */
    private ArrayList<TreeNode> parkings = new ArrayList<TreeNode>();
    private boolean parkingMemoChosen = false;

    private SharedPreferences prefs;
    private LiveData<List<PojoParking>> parkingData;
    /**
     * Stays -1 unless restoreMemo finds a saved memo with a stored date, or setMemoSaveDateTs is
     * called.
     */
    private long memoSaveDateTs = -1;
    private Realm realm = Realm.getDefaultInstance();
    private ScheduledFuture<?> refreshTask;
    private ScheduledExecutorService scheduler;

    public ParkingMemoViewModel(@NonNull Application application)
    {
        super(application);

        prefs = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        buildParkingTree();
        restoreMemo();
        loadParkingData();
        restoreMemo();
        // Started last. onCleared cancels it and shuts its executor down.
        startRefreshSchedule();
    }

    private RealmResultsLiveData<PojoParking> buildParkingQuery()
    {
        RealmQuery<PojoParking> query = realm.where(PojoParking.class);
        query.equalTo("state", "enabled");
        query.sort("ordre", Sort.ASCENDING);

        // The query runs in the background; the results stay empty until it finishes and then
        // update in place.
        RealmResults<PojoParking> results = query.findAllAsync();

        return new RealmResultsLiveData<>(results);
    }

    private void restoreMemo()
    {
        // getString returns null when nothing was saved; Gson turns a null string into null, which
        // the next check handles.
        String memo = prefs.getString("parkings_memo", null);

        ArrayList<TreeNode> res = new Gson().fromJson(memo, new TypeToken<ArrayList<TreeNode>>() {}.getType());

        if (res == null) {
            return;
        }

        // Index 0 is the parking, 1 the level, 2 the sector and 3 the symbol, matching the order
        // saveParkingMemo writes. A restored parking on its own is enough to mark the memo as
        // chosen.
        if (res.size() > 0) {
            currentParking = res.get(0);
            parkingMemoChosen = true;
        }

        if (res.size() > 1) {
            currentLevel = res.get(1);
        }

        if (res.size() > 2) {
            currentSector = res.get(2);
        }

        if (res.size() > 3) {
            currentSymbol = res.get(3);
        }

        // The date is read only after a non-null memo, so it keeps its earlier value when no memo
        // is stored.
        memoSaveDateTs = prefs.getLong("parking_memo_save_date", -1);
    }

    private void buildParkingTree()
    {
        TreeNode root;
        TreeNode level;
        TreeNode sub;
        int n;

        { // Parking 1
            root = new TreeNode("P1");

            int levelNum = 1;
            for (String levelTxt : new String[]{"-1", "-2", "-3", "-4", "-5", "-6"})
            {
                level = new TreeNode(levelTxt);

                // getIdentifier returns 0 when no drawable has that name; for level "-2" the name
                // looked up is parking1_2. The same id is stored on the level, its sectors and
                // their child nodes.
                n = getApplication().getApplicationContext().getResources().getIdentifier("parking1_" + levelNum, "drawable", getApplication().getApplicationContext().getPackageName());

                for (String subTxt : new String[]{"1", "2", "3", "4", "5", "6", "7", "8"})
                {
                    // Sector labels join the level counter and the sector digit, so level "-3"
                    // gives sectors "31" to "38".
                    String txt = levelNum + subTxt;

                    sub = new TreeNode(txt, getApplication().getApplicationContext().getString(R.string.parkings_sector), null, null);

                    // Three child nodes per sector, each with its own drawable id, for example
                    // parking_31_1 to parking_31_3.
                    for (int i = 1; i <= 3; i++) {
                        int camId = getApplication().getApplicationContext().getResources().getIdentifier("parking_" + txt + "_" + i, "drawable", getApplication().getApplicationContext().getPackageName());

                        TreeNode camNode = new TreeNode(null, null, null, camId);
                        camNode.number = n;
                        sub.addChild(camNode);
                    }

                    sub.number = n;
                    level.addChild(sub);
                }

                level.number = n;
                root.addChild(level);
                levelNum++;
            }

            parkings.add(root);
        }

        { // Parking 1 (ResaPark)
            root = new TreeNode("P1", null, "ResaPark", null);

            parkings.add(root);
        }

        { // Parking 20
            // P20 has two levels and no sectors.
            root = new TreeNode("P20");

            for (String levelTxt : new String[]{"-1", "-2"})
            {
                level = new TreeNode(levelTxt);
                root.addChild(level);
            }

            parkings.add(root);
        }

        { // Parking 26
            root = new TreeNode("P26");

            int i = 1;
            for (String levelTxt : new String[]{"-1", "-2", "-3"})
            {
                level = new TreeNode(levelTxt);

                for (String subTxt : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"})
                {
                    // Labels run 11-19, 21-29 and 31-39 across the three levels.
                    String txt = i + subTxt;
                    sub = new TreeNode(txt, getApplication().getApplicationContext().getString(R.string.parkings_sector), null, null);
                    level.addChild(sub);
                }

                root.addChild(level);
                i++;
            }

            parkings.add(root);
        }

        { // Parking 31
            // Like the ResaPark entry, this root has no child nodes.
            root = new TreeNode("P31", null, "32 - 33", null);

            parkings.add(root);
        }

        { // Parking 51
            root = new TreeNode("P51");

            int i = 1;
            for (String levelTxt : new String[]{"1", "2", "3", "4", "5", "6"})
            {
                level = new TreeNode(levelTxt);

                for (String subTxt : new String[]{"1", "2", "3", "4", "5", "6"})
                {
                    // Six levels of six sectors each, labelled 11-16 up to 61-66.
                    String txt = i + subTxt;
                    sub = new TreeNode(txt, getApplication().getApplicationContext().getString(R.string.parkings_sector), null, null);
                    level.addChild(sub);
                }

                root.addChild(level);
                i++;
            }

            parkings.add(root);
        }
    }

    private void startRefreshSchedule()
    {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs once right away, then every 60 seconds on a single background thread, so two
        // refreshes never overlap.
        refreshTask = scheduler.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run()
            {
                refreshParkings();
            }
        }, 0, 60, TimeUnit.SECONDS);
    }

    private void loadParkingData()
    {
        RealmResultsLiveData<PojoParking> pojoParkings = buildParkingQuery();

        parkingData = Transformations.map(pojoParkings, new Function<RealmResults<PojoParking>, List<PojoParking>>()
        {
            @Override
            public List<PojoParking> apply(RealmResults<PojoParking> input)
            {
                // Copies into a plain list so the live results can't change it under observers;
                // the elements are still Realm objects.
                return new ArrayList<PojoParking>(input);
            }
        });
    }

    private void refreshParkings()
    {
        GvappDataManager.getInstance().refreshParkings();
    }

    public void deleteParkingMemo()
    {
        // Removes only the memo JSON; the saved date key and parkingMemoChosen are left unchanged.
        prefs.edit().remove("parkings_memo").apply();

        currentParking = null;
        currentLevel = null;
        currentSector = null;
        currentSymbol = null;
    }

    public TreeNode getCurrentLevel()
    {
        return currentLevel;
    }

    public TreeNode getCurrentParking()
    {
        return currentParking;
    }

    public TreeNode getCurrentSector()
    {
        return currentSector;
    }

    public TreeNode getCurrentSymbol()
    {
        return currentSymbol;
    }

    public long getMemoSaveDateTs()
    {
        return memoSaveDateTs;
    }

    public LiveData<List<PojoParking>> getParkingData()
    {
        return parkingData;
    }

    public ArrayList<TreeNode> getParkings()
    {
        return parkings;
    }

    public boolean isParkingMemoChoosen()
    {
        return parkingMemoChosen;
    }

    @Override
    protected void onCleared()
    {
        if (refreshTask != null) {
            // Cancelling with interrupt and then shutting down stops both a pending and a running
            // refresh before the Realm is closed.
            refreshTask.cancel(true);
            scheduler.shutdownNow();
        }

        realm.close();

        super.onCleared();
    }

    /**
     * Null fields are skipped, so the list holds at most four nodes.
     */
    public void saveParkingMemo()
    {
        ArrayList<TreeNode> res = new ArrayList<TreeNode>();

        if (currentParking != null) {
            res.add(currentParking);
        }

        if (currentLevel != null) {
            res.add(currentLevel);
        }

        if (currentSector != null) {
            res.add(currentSector);
        }

        if (currentSymbol != null) {
            res.add(currentSymbol);
        }

        // Both keys are written in one edit, so the memo and its date are stored together.
        // memoSaveDateTs is written as it is, so callers set it with setMemoSaveDateTs before
        // saving.
        prefs.edit().putString("parkings_memo", new Gson().toJson(res)).putLong("parking_memo_save_date", memoSaveDateTs).apply();
    }

    public void setCurrentLevel(TreeNode node)
    {
        currentLevel = node;
    }

    public void setCurrentParking(TreeNode node)
    {
        currentParking = node;
    }

    public void setCurrentSector(TreeNode node)
    {
        currentSector = node;
    }

    public void setCurrentSymbol(TreeNode node)
    {
        currentSymbol = node;
    }

    public void setMemoSaveDateTs(long ts)
    {
        memoSaveDateTs = ts;
    }

    public void setParkingMemoChoosen(boolean b)
    {
        parkingMemoChosen = b;
    }
}
