/*
 * Logs one call of each kind through Timber, then reads Robolectric's captured ERROR entries under
 * the FirebaseCrashlytics tag and requires every throwable among them to be the one passed with
 * the first Timber.e.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import timber.log.Timber;

/** The application starts and its Timber tree reports only an ERROR with a Throwable to Crashlytics. */
@RunWith(RobolectricTestRunner.class)
public class Gvapp2ApplicationTest {

    @Test
    public void onlyErrorsWithAThrowableReachCrashlytics() {
        // The running Robolectric application must be the instance the app class exposes as its
        // singleton.
        assertSame(RuntimeEnvironment.getApplication(), Gvapp2Application.getInstance());
        Throwable reported = new IllegalStateException("reported");
        Throwable dropped = new IllegalStateException("dropped");

        Timber.e(reported, "error with a throwable");
        // These calls must not reach Crashlytics: an error without a throwable, and the warning,
        // wtf and info levels even when they carry one.
        Timber.e("error without a throwable");
        Timber.w(dropped, "warning");
        Timber.wtf(dropped, "assert");
        Timber.i(dropped, "info");

        List<Throwable> recorded = ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .filter(log -> log.type == Log.ERROR).map(log -> log.throwable).collect(Collectors.toList());
        // Without this check an empty list would pass the forEach assertion vacuously.
        assertFalse(recorded.isEmpty());
        recorded.forEach(t -> assertSame(reported, t));
    }
}
