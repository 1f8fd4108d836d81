/*
 * Each test starts the test network and registers every notification sound with Robolectric's
 * media shadow, so the activity can prepare and play it. The latest MediaPlayer the activity
 * creates is captured for the assertions. The first test changes a category and the sound on the
 * settings screen and then pauses it. It then checks what the fake server stored for the push
 * token, the shared preferences and a freshly built screen. The second test seeds preferences and
 * checks which sound the first sound row previews.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;

/** J30: notification categories, the sound with its preview, and both sent with the token on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsJobsTest {

    private Application app;
    /**
     * Holds the most recently created player; the create listener overwrites it, so after a tap it
     * is the preview's player.
     */
    private final MediaPlayer[] played = new MediaPlayer[1];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestNetwork.start(app);
        for (String sound : new String[]{"notify_avion_0", "notify_avion_1", "notify_avion_2", "notify_avion_3", "notify_avion_xmas"}) {
            int id = raw(sound);
            // Each sound's resource URI gets media info with a 500 ms duration and no preparation
            // delay, so the shadow player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
    }

    @After
    public void tearDown() {
        TestNetwork.stop();
    }

    private int raw(String name) {
        // Resolves a raw resource id by name; an unknown name gives 0.
        return app.getResources().getIdentifier(name, "raw", app.getPackageName());
    }

    /** The row (rows and dividers alternate, starting with a divider). */
    private static ViewGroup row(ExtraNotificationActivity activity, int list, int index) {
        // Index 0 maps to child 1 and index 2 to child 5.
        return (ViewGroup) ((ViewGroup) activity.findViewById(list)).getChildAt(1 + 2 * index);
    }

    private static ToggleButton toggle(ViewGroup row) {
        return row.findViewById(R.id.activationButton);
    }

    @Test
    public void categoriesAndSoundAreKeptAndTheTokenIsSentAgain() throws Exception {
        ActivityController<ExtraNotificationActivity> controller = Robolectric.buildActivity(ExtraNotificationActivity.class).setup();
        ExtraNotificationActivity activity = controller.get();
        // Both categories and the first sound start switched on.
        assertTrue(toggle(row(activity, R.id.list_categories, 0)).isChecked());
        assertTrue(toggle(row(activity, R.id.list_categories, 1)).isChecked());
        assertTrue(toggle(row(activity, R.id.list_sound, 0)).isChecked());

        toggle(row(activity, R.id.list_categories, 1)).performClick();
        // Tapping sound row 2 moves the single selection away from row 0 and starts a preview of
        // notify_avion_2.
        row(activity, R.id.list_sound, 2).performClick();
        assertFalse(toggle(row(activity, R.id.list_sound, 0)).isChecked());
        assertTrue(toggle(row(activity, R.id.list_sound, 2)).isChecked());
        assertTrue(played[0].isPlaying());
        assertEquals(raw("notify_avion_2"), shadowOf(played[0]).getSourceResId());

        // Pausing must stop the preview and send the categories with the token, and the server
        // stores them keyed by that token.
        controller.pause();
        assertFalse(played[0].isPlaying());
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(TestNetwork.await(() -> Map.of("pref_notif_flight", true, "pref_notif_shop", false).equals(ApiServer.tokens.get(token))));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The local preference is awaited rather than read once.
        assertTrue(TestNetwork.await(() -> !prefs.getBoolean("pref_notif_shop", true)));

        ExtraNotificationActivity again = Robolectric.buildActivity(ExtraNotificationActivity.class).setup().get();
        assertTrue(toggle(row(again, R.id.list_categories, 0)).isChecked());
        assertFalse(toggle(row(again, R.id.list_categories, 1)).isChecked());
        assertTrue(toggle(row(again, R.id.list_sound, 2)).isChecked());
        // The sound is stored as its row index.
        assertEquals(2, prefs.getInt("pref_notif_sound", 0));
    }

    @Test
    public void christmasModePreviewsTheChristmasSoundFirst() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With the christmas flag set and sound 2 stored, a tap on row 0 must preview the
        // christmas sound instead of notify_avion_0.
        prefs.edit().putInt("pref_shared_preferences_version", 1).putBoolean(app.getString(R.string.pref_xmass_activated), true).putInt("pref_notif_sound", 2).commit();
        ExtraNotificationActivity activity = Robolectric.buildActivity(ExtraNotificationActivity.class).setup().get();
        row(activity, R.id.list_sound, 0).performClick();
        assertEquals(raw("notify_avion_xmas"), shadowOf(played[0]).getSourceResId());
    }
}
