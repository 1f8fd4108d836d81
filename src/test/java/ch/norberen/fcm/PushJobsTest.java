/*
 * Feeds push messages to GvappFirebaseMessagingService as service start commands and inspects what
 * the shadow NotificationManager then holds. The network is bound before each test so that a token
 * change can reach the server. The tests check the following: an urgent push opening
 * AlertActivity; a flight push choosing its text by locale with an English fallback and using the
 * chosen sound; a later push replacing an earlier one; and a new token being registered with the
 * followed flights sent again.
 */
package ch.norberen.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.Set;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.GvappDataManager;
import ch.norberen.gvapp.AlertActivity;
import ch.norberen.gvapp.FlightDetailActivity;

/** J11: push messages reach GvappFirebaseMessagingService, which posts the notifications and registers a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void start() throws Exception {
        TestNetwork.start(app);
        GvappDataManager.setup(app);
    }

    @After
    public void stop() {
        TestNetwork.stop();
    }

    private static void deliver(String... pairs) {
        // Extras are added in key, value pairs, as data() does in the network test, and they form
        // the message the service reads.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < pairs.length; i += 2) {
            message.putExtra(pairs[i], pairs[i + 1]);
        }
        // create then startCommand hands the intent to the service as one start command, with
        // flags 0 and start id 1.
        Robolectric.buildService(GvappFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /**
     * Exactly one notification must be posted, and it is read under id 1. A second push therefore
     * has to replace the first rather than add to it.
     */
    private Notification posted() {
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getNotification(1);
    }

    @Test
    public void urgentPushOpensTheAlert() {
        deliver("category", "urgent", "title", "Airport notice", "text", "Runway closed", "news", "Flights are delayed by an hour.");

        Notification notification = posted();
        assertEquals("Urgent messages", notification.getChannelId());
        assertEquals("Airport notice", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Runway closed", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlertActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Runway closed", opens.getStringExtra("arg_alert_message_title"));
        assertEquals("Flights are delayed by an hour.", opens.getStringExtra("arg_alert_message_news"));
    }

    @Test
    public void flightPushOpensTheFlightInTheLanguageWithEnglishFallbackAndChosenSound() {
        // Sound choice 2 is stored first. The channel is expected to play the raw resource
        // notify_avion_2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_notif_sound", 2).commit();
        Locale before = Locale.getDefault();
        // The message has English and German texts but no French one, so a French default must
        // fall back to English. The finally block restores the locale even if delivery throws.
        Locale.setDefault(Locale.FRENCH);
        try {
            deliver("id", "2002", "rule", "gst_a", "en", "Gate B3 is open", "de", "Gate B3 ist offen");
        } finally {
            Locale.setDefault(before);
        }

        Notification notification = posted();
        assertEquals("Gate B3 is open", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FlightDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(2002L, opens.getLongExtra("flight_id", -1));
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/raw/notify_avion_2");
        // The sound is read from the notification's channel, since that is where the posted
        // notification's sound is checked.
        assertEquals(sound, notifications.getNotificationChannel(notification.getChannelId()).getSound());
    }

    @Test
    public void aLaterPushOpensItsOwnFlightOrAlert() {
        // After two flight pushes, the single notification opens the later flight, 2002.
        deliver("id", "2001", "en", "Gate A12 is open");
        deliver("id", "2002", "en", "Gate B3 is open");
        assertEquals(2002L, shadowOf(posted().contentIntent).getSavedIntent().getLongExtra("flight_id", -1));

        // The same holds for urgent pushes: the notification carries the second push's title and
        // news.
        deliver("category", "urgent", "title", "Airport notice", "text", "Runway closed", "news", "Flights are delayed.");
        deliver("category", "urgent", "title", "Airport notice", "text", "Runway open", "news", "Flights leave on time.");
        Intent opens = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals("Runway open", opens.getStringExtra("arg_alert_message_title"));
        assertEquals("Flights leave on time.", opens.getStringExtra("arg_alert_message_news"));
    }

    @Test
    public void newTokenIsRegisteredAndTheFollowedFlightsResent() throws Exception {
        GvappDataManager.getInstance().setFirebaseToken("old-token");
        GvappDataManager.getInstance().refreshFlight(true);
        // Each follow is awaited before the next starts, so both are stored under old-token.
        for (long id : new long[]{1002, 2002}) {
            Integer[] code = new Integer[1];
            GvappDataManager.getInstance().followFlight(id, result -> code[0] = result, true);
            assertTrue(TestNetwork.await(() -> code[0] != null));
        }

        // A new-token intent with the new token as an extra is delivered like a message.
        Robolectric.buildService(GvappFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token")).create().startCommand(0, 1);

        // Waits until the server knows new-token and holds exactly flights 1002 and 2002 under it.
        assertTrue(TestNetwork.await(() -> ApiServer.tokens.containsKey("new-token")
                && Set.of(1002L, 2002L).equals(ApiServer.follows.get("new-token"))));
    }
}
