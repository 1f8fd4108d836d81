/*
 * Sets up process-wide state when the app starts: onCreate stores the running instance for static
 * access, turns on crash report collection and plants a Timber tree that forwards only error-level
 * throwables to Crashlytics. A launch flag starts true in each new process and stays true until an
 * activity calls setAppLaunched, so screens can run first-launch work once.
 */
package ch.norberen.gvapp;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class Gvapp2Application extends MultiDexApplication {

    private boolean appJustLaunch = true;

    private static Gvapp2Application instance;

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized Gvapp2Application getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }


    public boolean isAppJustLaunch() {
        return appJustLaunch;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        Timber.plant(new CrashReportingTree());

    }

    public void setAppLaunched() {
        appJustLaunch = false;
    }

    /**
     * A tree which logs important information for crash reporting.
     */
    private class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose, debug and info messages are dropped at once; warnings pass this check but
            // are still not recorded, because only ERROR with a non-null throwable is reported.
            if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
                return;
            }
            if (t != null) {
                if (priority == Log.ERROR) {
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            }
        }
    }
}
