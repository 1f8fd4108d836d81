/*
 * Holds process-wide setup for the library in a lazily created singleton. setup stores the
 * application context, debug flag and log tag. It prepares the database only when both a name and
 * a table list are given, then always sets up internal storage and the network manager. onPause
 * and onResume stop and restart the network manager.
 */
package ch.norberen.aklibrary;

import android.content.Context;

import ch.norberen.aklibrary.data.AkDatabase;
import ch.norberen.aklibrary.data.AkDatabasePojo;
import ch.norberen.aklibrary.data.DBOpenHelper;
import ch.norberen.aklibrary.networking.AkNetworkManager;
import ch.norberen.aklibrary.storage.AkInternalStorage;

public class AkLibrary {

    public boolean DEBUG;
    public String LOG_TAG;

    private Context appContext;

    private static AkLibrary instance;

    private AkLibrary() {
    }

    public static AkLibrary getInstance() {
        if (AkLibrary.instance == null) {
            AkLibrary.instance = new AkLibrary();
        }
        return AkLibrary.instance;
    }

    public void onPause() {
        AkNetworkManager.getInstance().stop();
    }

    public void onResume() {
        AkNetworkManager.getInstance().start();
    }

    public void setup(Context c, boolean debug, String logTag) {
        // Passes no database name or tables, so the full setup skips the database step.
        setup(c, null, null, debug, logTag);
    }

    public void setup(Context context, String database, AkDatabasePojo[] databaseTables, boolean debug, String logTag, Class databaseOpenHelperClass) {
        // Keeps the application context instead of the one passed in, so an Activity given here is
        // not held.
        appContext = context.getApplicationContext();
        LOG_TAG = logTag;
        DEBUG = debug;

        if (database != null && databaseTables != null) {
            AkDatabase.getInstance().setup(appContext, database, databaseTables, databaseOpenHelperClass);
        }

        AkInternalStorage.getInstance().setup(appContext);
        AkNetworkManager.getInstance().setup(appContext);
    }

    public void setup(Context c, String database, AkDatabasePojo[] databaseTables, boolean debug, String logTag) {
        setup(c, database, databaseTables, debug, logTag, DBOpenHelper.class);
    }
}
