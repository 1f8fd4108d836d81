/*
 * Checks under Robolectric that an alert from the test server appears in MeteoActivity's
 * followed-flights bar and card pager, that clearing the default shared preferences removes the
 * alert card again, and that AlertActivity shows the title and text from its intent extras and
 * finishes when closed. Each test starts the flights fixture first and stops the test network
 * afterwards, so every screen is built against data the fixture has already served.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.text;
import static ch.norberen.gvapp.FlightsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.norberen.aklibrary.TestNetwork;

/** J12: the server's alert shows in the followed-flights bar and its card, and the alert screen shows a pushed alert. */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {

    /**
     * Robolectric's application for this test; the fixture receives it, and the clearing test
     * reaches the default shared preferences through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Runs before every test so the flight and alert data can be served before any screen is
        // built; the boolean is passed as FlightsTestSupport defines it.
        FlightsTestSupport.startWithFlights(app, false);
    }

    @After
    public void stop() {
        // Runs even when an assertion fails, so a failed test still stops the network before the
        // next one starts it.
        TestNetwork.stop();
    }

    @Test
    public void alertShowsInTheBarAndItsCard() throws Exception {
        MeteoActivity screen = Robolectric.buildActivity(MeteoActivity.class).setup().get();
        View bar = screen.findViewById(R.id.followedFlightsBarContainer);

        // The alert arrives asynchronously, so await waits until the bar is visible and actually
        // holds the alert label; reading the label any earlier could find no such view.
        assertTrue(TestNetwork.await(() -> bar.getVisibility() == View.VISIBLE && bar.findViewById(R.id.followedFlightsBarAlertLabel) != null));
        assertEquals("Security checks", text(bar, R.id.followedFlightsBarAlertLabel));
        assertTrue(texts(screen.findViewById(R.id.followCardsPager)).contains("Please allow extra time at the security checkpoint this morning."));
    }

    /** The settings cleared while a screen shows the alert, as the settings upgrade clears them, take its card away. */
    @Test
    public void clearedSettingsTakeTheAlertCardAway() throws Exception {
        MeteoActivity screen = Robolectric.buildActivity(MeteoActivity.class).setup().get();
        View cards = screen.findViewById(R.id.followCardsPager);
        String alert = "Please allow extra time at the security checkpoint this morning.";
        // Waits for the card to appear first, so its absence afterwards shows that the clearing
        // removed it, not that it never arrived.
        assertTrue(TestNetwork.await(() -> texts(cards).contains(alert)));

        // commit writes synchronously; idling the main looper then runs any UI work queued by the
        // change before the cards are read again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(cards).contains(alert));
    }

    @Test
    public void alertScreenShowsTheAlertAndCloses() {
        // The two extras carry the title and body that the screen is expected to show; their keys
        // must match the ones AlertActivity reads.
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, new Intent(app, AlertActivity.class)
                .putExtra("arg_alert_message_title", "Runway closed")
                .putExtra("arg_alert_message_news", "Flights are delayed by an hour.")).setup().get();
        View screen = alert.getWindow().getDecorView();

        assertEquals("Runway closed", text(screen, R.id.alert_title));
        assertEquals("Flights are delayed by an hour.", text(screen, R.id.alert_text));
        // A click on the close container should finish the activity, and isFinishing reports that
        // finish was called.
        screen.findViewById(R.id.alert_close_container).performClick();
        assertTrue(alert.isFinishing());
    }
}
