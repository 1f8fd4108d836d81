package ch.norberen.gvapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoPoi;
import io.realm.Realm;

/** Shared steps of the flight job tests: the server's flights (and places) stored, a flight followed, texts read. */
final class FlightsTestSupport {

    private FlightsTestSupport() {
    }

    /** Starts the stand-in server and stores its flights, as the flights screen's refresh does. */
    static void startWithFlights(Application app, boolean withPlaces) throws Exception {
        // As after the first launch: settings upgraded and terms accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_shared_preferences_version", 1)
                .putBoolean("conditions_accepted", true).commit();
        TestNetwork.start(app);
        GvappDataManager.setup(app);
        GvappDataManager.getInstance().refreshFlight(true);
        if (withPlaces) {
            GvappDataManager.getInstance().refreshPoisAndCategories();
        }
        assertTrue(TestNetwork.await(() -> count(PojoFlight.class) > 0 && (!withPlaces || count(PojoPoi.class) > 0)));
    }

    /** Runs the main looper with its clock going on, so animations and delayed steps pass, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static long count(Class<? extends io.realm.RealmModel> type) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(type).count();
        } finally {
            realm.close();
        }
    }

    /** Follows the flight for the installation's push token and returns the server's answer code. */
    static int follow(long flightId) throws Exception {
        GvappDataManager.getInstance().setFirebaseToken(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken());
        AtomicReference<Integer> code = new AtomicReference<>();
        GvappDataManager.getInstance().followFlight(flightId, code::set, true);
        assertTrue(TestNetwork.await(() -> code.get() != null));
        return code.get();
    }

    /** The visible texts under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The live threads of the executors' default factory (named pool-N-thread-M), as the screens' refresh schedules start. */
    static Set<Thread> poolThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
