/*
 * Drives start-up, the side menu and the followed-flights bar through Robolectric. TestNetwork
 * starts ApiServer before each test and stops it after. Tests either seed shared preferences with
 * returningUser or leave them empty for a first launch. Activities are built through launch so
 * tearDown can take every one still alive down to destroyed; the tests then read views, dialogs
 * and started intents. Work done off the main thread is waited for with await, and the main looper
 * is idled by hand after steps whose effects are posted. Preferences and the GvappDataManager
 * singleton carry over from one step to the next within a test, so the order of the steps matters.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.GvappDataManager;

/** J1 start and first launch, J2 side menu, J3 followed-flights bar and follow cards. */
@RunWith(RobolectricTestRunner.class)
public class StartFrameJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Every controller built by launch, kept so tearDown can finish its lifecycle. The first
     * MainActivity of the first-launch test is built directly and is not in this list.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before each test so the activities' network calls reach ApiServer; tearDown
        // stops it only after the launched activities are destroyed.
        TestNetwork.start(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : launched) {
            // Activities a test has already destroyed are skipped, so each controller goes through
            // pause, stop and destroy at most once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        TestNetwork.stop();
    }

    /** Preferences as a user who has accepted the terms and seen the hint leaves them. */
    private void returningUser() {
        // Seeds these values before any launch, so MainActivity does not finish into the terms
        // screen the way it does on the empty preferences of the first-launch test.
        prefs.edit().putInt("pref_shared_preferences_version", 1).putBoolean("conditions_accepted", true)
                .putBoolean("boarding_pass_hint_shown", true).commit();
        // Location granted earlier: the first resume's Wi-Fi button asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in one call, so the returned
        // activity is already laid out and resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    @Test
    public void firstLaunchPassesTheTermsThenOpensTheMenuAndTheHintOnce() throws Exception {
        // Only create is run: on empty preferences MainActivity finishes during onCreate and hands
        // over to the terms screen, so it is never resumed.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(first.isFinishing());
        // getNextStartedActivity removes and returns the oldest recorded start, so each call
        // consumes one intent in the order the app issued them.
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(ExtraConditionActivity.class.getName(), terms.getComponent().getClassName());

        ExtraConditionActivity conditions = launch(ExtraConditionActivity.class, terms);
        // clickMenuItem returns true only if the activity handled the item; accepting must both
        // store conditions_accepted and finish the terms screen.
        assertTrue(shadowOf(conditions).clickMenuItem(R.id.action_accept));
        assertTrue(conditions.isFinishing());
        assertTrue(prefs.getBoolean("conditions_accepted", false));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP makes the returning MainActivity replace any older instance in the task
        // instead of stacking on top of it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // First run after the terms are accepted: the menu starts open and the boarding-pass hint
        // is visible until its OK button is tapped.
        MainActivity flights = launch(MainActivity.class, back);
        assertTrue(flights.slidingContent.isOpen());
        View hint = flights.findViewById(R.id.boarding_pass_hint_container);
        assertEquals(View.VISIBLE, hint.getVisibility());
        flights.findViewById(R.id.boarding_pass_hint_ok).performClick();
        assertEquals(View.GONE, hint.getVisibility());

        // Later in the same run the menu stays shut and the hint is not shown again.
        MainActivity again = launch(MainActivity.class, back);
        // The second MainActivity gets the same intent as the first, so the closed menu and the
        // hidden hint can only come from state the first one left behind.
        assertFalse(again.slidingContent.isOpen());
        assertEquals(View.GONE, again.findViewById(R.id.boarding_pass_hint_container).getVisibility());
    }

    @Test
    public void startUpAnswerOffersOrForcesTheUpdate() throws Exception {
        returningUser();
        // Two rounds with different installed version codes. The expectation below treats 150 and
        // above as an optional update and anything lower as forced, so round 160 expects a visible
        // negative button and round 100 a hidden one.
        for (int version : new int[]{160, 100}) {
            // The shadow package info is mutable, so this changes the version the app reads for
            // itself before MainActivity is launched.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = version;
            launch(MainActivity.class, null);
            // The dialog appears only after the start-up answer arrives from the server, so the
            // test polls instead of checking right after launch.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("A new version of the app is available.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            boolean optional = version >= 150;
            assertEquals(optional, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
            // Both the optional and the forced variant are non-cancelable, which leaves only the
            // buttons to close them.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button starts an ACTION_VIEW intent; it is read from the application
            // shadow because the dialog starts it through its context.
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
            // Clears the recorded dialogs so the second round's wait cannot be satisfied by the
            // first round's dialog.
            ShadowDialog.reset();
        }
    }

    @Test
    public void christmasModeFollowsTheServer() throws Exception {
        returningUser();
        String key = app.getString(R.string.pref_xmass_activated);
        // Set to true first so the wait below passes only once the server's answer has overwritten
        // it; the default of true in that wait keeps a missing key from passing.
        prefs.edit().putBoolean(key, true).commit();
        launch(MainActivity.class, null);
        // The stand-in server's start-up answer turns Christmas mode off.
        await(() -> !prefs.getBoolean(key, true));
    }

    @Test
    public void menuRowsOpenTheirScreensAndHighlightTheRow() throws Exception {
        returningUser();
        // The menu is looked at without a server: nothing can turn Christmas mode off meanwhile.
        ApiServer.stop();
        // With the server stopped nothing can reset this flag, so the view R.id.flocon_1 must be
        // visible when MainActivity starts.
        prefs.edit().putBoolean(app.getString(R.string.pref_xmass_activated), true).commit();
        MainActivity activity = launch(MainActivity.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flocon_1).getVisibility());
        TextView flightsLabel = rowLabel(activity, R.id.menuFlights);
        // 0xffffd200 is the colour these tests check for the row of the screen being shown; the
        // flights row has it from launch.
        assertEquals(0xffffd200, flightsLabel.getCurrentTextColor());

        // The current screen's row only closes the menu.
        activity.slidingContent.openMenu(false);
        activity.findViewById(R.id.menuFlights).performClick();
        await(() -> !activity.slidingContent.isOpen());
        // No start was recorded, so tapping the current screen's row only closed the menu and did
        // not relaunch MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // rows and screens are parallel arrays: the row at each index must start the activity at
        // the same index.
        int[] rows = {R.id.menuShops, R.id.menuParkings, R.id.menuTransportation, R.id.menuMaps, R.id.menuNews,
                R.id.menuExtras, R.id.meteoBox};
        Class<?>[] screens = {ShopsActivity.class, ParkingActivity.class, TransportsActivity.class, MapActivity.class,
                NewsActivity.class, ExtrasActivity.class, MeteoActivity.class};
        // The same MainActivity is tapped again and again even after it is finishing; each tap
        // must still start its screen with CLEAR_TOP and colour the tapped row.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
            // meteoBox is left out of the colour check; rowLabel throws when a row has no TextView
            // child.
            if (rows[i] != R.id.meteoBox) {
                assertEquals(0xffffd200, rowLabel(activity, rows[i]).getCurrentTextColor());
            }
        }
        // After the loop the flights row has lost the highlight colour and shows opaque white,
        // 0xffffffff.
        assertEquals(0xffffffff, flightsLabel.getCurrentTextColor());

        // Another screen highlights its own row, and snow stays off outside Christmas mode.
        prefs.edit().putBoolean(app.getString(R.string.pref_xmass_activated), false).commit();
        // Launched after the flag was cleared, so this activity starts with R.id.flocon_1 GONE and
        // highlights its own Extras row.
        ExtrasActivity extras = launch(ExtrasActivity.class, null);
        assertEquals(0xffffd200, rowLabel(extras, R.id.menuExtras).getCurrentTextColor());
        assertEquals(View.GONE, extras.findViewById(R.id.flocon_1).getVisibility());
    }

    private static String label(View view, int id) {
        // Reads the text of a TextView found by id inside an item view; a null lookup ends in a
        // NullPointerException rather than an empty string.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static TextView rowLabel(Activity activity, int row) {
        // Returns the first TextView among the row's direct children, in child order; TextViews
        // nested deeper are not searched.
        ViewGroup item = activity.findViewById(row);
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof TextView) {
                return (TextView) item.getChildAt(i);
            }
        }
        throw new AssertionError("no label in the row");
    }

    @Test
    public void followedFlightsBarFlipsOpensTheCardsAndTellsOfNoNetwork() throws Exception {
        returningUser();
        MainActivity activity = launch(MainActivity.class, null);
        // Follows flight 2001 through the data manager singleton after launch, so the bar has to
        // react while the activity is already showing.
        GvappDataManager.getInstance().followFlight(2001L, null, true);
        ViewGroup bar = activity.findViewById(R.id.followedFlightsBarContainer);
        // Two children are expected: the alert item and the one followed flight.
        await(() -> activity.followedFlightsBarFlipper.getChildCount() == 2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(activity.followedFlightsBarFlipper.isFlipping());
        // The alert comes first; the followed flight is the next item the bar flips to.
        assertEquals("Security checks", label(activity.followedFlightsBarFlipper.getChildAt(0), R.id.followedFlightsBarAlertLabel));
        assertEquals("AB 124", label(activity.followedFlightsBarFlipper.getChildAt(1), R.id.followedFlightsBarFlightCodes));
        assertEquals("NORTH CITY", label(activity.followedFlightsBarFlipper.getChildAt(1), R.id.followedFlightsBarInfo));

        // A tap on the bar brings up the swipe-up cards: the alert and the flight, with bullets.
        bar.performClick();
        // Opening the cards hides the bar; the adapter holds one card per item the bar showed, two
        // here.
        await(() -> activity.followCardsContainer.isOpen());
        assertEquals(2, activity.followCardsAdapter.getCount());
        assertEquals(View.VISIBLE, activity.followCardsBullets.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());

        // The network drops: the no-network notice shows, and it is the bar's only item.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        // A connectivity broadcast that carries a disconnected Wi-Fi NetworkInfo acts as the
        // network drop.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down));
        await(() -> activity.findViewById(R.id.no_network_info).getVisibility() == View.VISIBLE);
        // The no-network item replaces both earlier items, leaving the flipper with a single
        // child.
        assertEquals(1, activity.followedFlightsBarFlipper.getChildCount());
    }

    @Test
    public void openMenuCoversTheFollowedFlightsBarAndATapThereClosesIt() throws Exception {
        returningUser();
        MainActivity activity = launch(MainActivity.class, null);
        GvappDataManager.getInstance().followFlight(2001L, null, true);
        View bar = activity.findViewById(R.id.followedFlightsBarContainer);
        // Waits for a non-zero height because the touch point below is computed from bar.getTop(),
        // which is only meaningful once the bar is laid out.
        await(() -> bar.getVisibility() == View.VISIBLE && bar.getHeight() > 0);

        activity.slidingContent.openMenu(false);
        // Idled so the opened menu settles before its width is used for the touch point.
        shadowOf(Looper.getMainLooper()).idle();
        // The strip of the screen that stays in sight, where the bar is.
        float x = activity.slidingContent.getWidth() - 5, y = bar.getTop() + 5;
        // A down and an up at the same point with zero times form a tap; the menu must close and
        // the cards must stay shut, so the tap does not reach the bar underneath.
        activity.slidingContent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.slidingContent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> !activity.slidingContent.isOpen());
        assertFalse(activity.followCardsContainer.isOpen());
    }
}
