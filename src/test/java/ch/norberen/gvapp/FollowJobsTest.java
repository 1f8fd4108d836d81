/*
 * Drives following and unfollowing end to end against the in-process test server. Each test opens
 * a flight detail or the main list and taps the follow switch, the gate or a row. It then polls
 * two stores, the server's follow set for this device's push token and the local data manager,
 * until both hold the expected state. Detail screens come from FlightDetailJobsTest's open helper
 * or are added to its opened list, so the stop method can close every screen started here before
 * the test network stops. Between taps the tests wait for the switch to be enabled again, so each
 * tap is made only once the switch accepts input.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Set;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.GvappDataManager;

/** J8: follow and unfollow from the detail switch, the gate's offer and a long press in the list, and the errors. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        FlightsTestSupport.startWithFlights(app, false);
    }

    @After
    public void stop() {
        // Closes every screen registered in FlightDetailJobsTest.opened before the network is
        // stopped.
        FlightDetailJobsTest.closeOpened();
        TestNetwork.stop();
    }

    /**
     * Reads the fake server's follow map under this device's push token; a token with no entry
     * yields an empty set, so the contains checks never meet null.
     */
    private static Set<Long> followedOnServer() {
        return ApiServer.follows.getOrDefault(FirebaseInstanceId.getInstance().getToken(), Set.of());
    }

    @Test
    public void detailSwitchFollowsWithThePushTokenThenUnfollows() throws Exception {
        FlightDetailActivity activity = FlightDetailJobsTest.open(2002);
        View followSwitch = activity.findViewById(R.id.detailFollowButton);

        followSwitch.performClick();
        // Polls until both the server and the local data manager record flight 2002, so a follow
        // that reached only one of them fails the assertion.
        assertTrue(TestNetwork.await(() -> followedOnServer().contains(2002L) && GvappDataManager.getInstance().isFollowedFlight(2002L)));
        // Waits for the switch to be enabled again before the next click, so the unfollow tap does
        // not land on a switch that is still disabled.
        FlightsTestSupport.await(followSwitch::isEnabled);

        followSwitch.performClick();
        assertTrue(TestNetwork.await(() -> !followedOnServer().contains(2002L) && !GvappDataManager.getInstance().isFollowedFlight(2002L)));
        FlightsTestSupport.await(followSwitch::isEnabled);

        // Not followed, the gate offers to follow first: OK follows, and the offer closes.
        activity.findViewById(R.id.detailGate).performClick();
        // The gate tap is expected to open a dialog offering to follow, which is identified by its
        // text before OK is pressed.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer).contains(app.getString(R.string.flight_follow_dialog_gate)));
        ExtrasJobsTest.findText(offer.getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        assertFalse(offer.isShowing());
        assertTrue(TestNetwork.await(() -> followedOnServer().contains(2002L)));
        // The switch shows the follow, so its next tap unfollows.
        FlightsTestSupport.await(followSwitch::isEnabled);
        // After following through the dialog, the switch must show checked, so the detail screen
        // reflects a follow it did not start from the switch.
        assertTrue(((Checkable) followSwitch).isChecked());
        followSwitch.performClick();
        assertTrue(TestNetwork.await(() -> !followedOnServer().contains(2002L)));
    }

    @Test
    public void unfollowedFlightShowsUnfollowedWhenTheDetailComesBack() throws Exception {
        // Follows 2002 through the helper before the screen exists, so the detail must read the
        // followed state when it is built; the helper is expected to return 1.
        assertEquals(1, FlightsTestSupport.follow(2002));
        ActivityController<FlightDetailActivity> detail = Robolectric.buildActivity(FlightDetailActivity.class,
                new Intent(app, FlightDetailActivity.class).putExtra("flight_id", 2002L)).setup();
        // Registered so the stop method closes it.
        FlightDetailJobsTest.opened.add(detail);
        View followSwitch = detail.get().findViewById(R.id.detailFollowButton);
        // Waits for the switch to show the existing follow before tapping, otherwise the tap would
        // follow instead of unfollow.
        FlightsTestSupport.await(((Checkable) followSwitch)::isChecked);

        followSwitch.performClick();
        assertTrue(TestNetwork.await(() -> !followedOnServer().contains(2002L) && !GvappDataManager.getInstance().isFollowedFlight(2002L)));
        FlightsTestSupport.await(followSwitch::isEnabled);

        // Leaves and returns through the lifecycle, then idles the main looper so the work posted
        // on the way back runs; the switch must stay unchecked rather than return to the earlier
        // followed state.
        detail.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Checkable) followSwitch).isChecked());
    }

    @Test
    public void tooManyFlightsShowsTheErrorFromTheListAndTheSwitch() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FlightDetailJobsTest.opened.add(main);
        // A long press on the CD 457 row follows it, and the server check below shows that this
        // row carries flight 2002.
        View row = findRow(main.get().getWindow().getDecorView(), "CD 457");
        row.performLongClick();
        assertTrue(TestNetwork.await(() -> followedOnServer().contains(2002L)));
        // With 2002 already followed, four direct follows make five; the next follow, first from
        // EF 790's row and then from the 2003 switch, must be refused with the too-many error.
        for (long id : new long[]{1001, 1002, 1003, 1004}) {
            assertEquals(1, FlightsTestSupport.follow(id));
        }

        findRow(main.get().getWindow().getDecorView(), "EF 790").performLongClick();
        assertTrue(TestNetwork.await(() -> ShadowDialog.getLatestDialog() != null));
        // The dialog's texts in order: title, message and its single button.
        assertEquals(java.util.List.of("Too many flights", "You follow too many flights. Stop following one first.", "OK"), texts(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        FlightDetailActivity detail = FlightDetailJobsTest.open(2003);
        View followSwitch = detail.findViewById(R.id.detailFollowButton);
        followSwitch.performClick();
        // Waits for the switch to be enabled and the error dialog to show together, so the checks
        // below see the settled state.
        assertTrue(TestNetwork.await(() -> followSwitch.isEnabled() && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Too many flights"));
        assertFalse(((Checkable) followSwitch).isChecked());
        assertFalse(followedOnServer().contains(2003L));
    }

    @Test
    public void noNetworkShowsTheErrorAndTurnsTheSwitchBack() throws Exception {
        FlightDetailActivity activity = FlightDetailJobsTest.open(2002);
        // Builds a disconnected Wi-Fi network info, makes it the active network and broadcasts the
        // change, then advances the main looper three seconds so receivers and delayed work see
        // the app as offline before the tap.
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(offline);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, offline));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View followSwitch = activity.findViewById(R.id.detailFollowButton);
        followSwitch.performClick();

        assertTrue(TestNetwork.await(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Connect to the internet to follow a flight."));
        // Besides the error text, the switch must be back off and the server must not hold the
        // flight.
        assertFalse(((Checkable) followSwitch).isChecked());
        assertFalse(followedOnServer().contains(2002L));
    }

    private static View findRow(View root, String code) throws Exception {
        // A one-slot array lets the lambda store the match, since a lambda can only capture
        // effectively final locals; await retries until the list has drawn the row, and null is
        // returned if it never does.
        View[] found = new View[1];
        TestNetwork.await(() -> (found[0] = find(root, code)) != null);
        return found[0];
    }

    private static View find(View view, String code) {
        // Depth-first search for a flight row: a view with the row id whose flightFlightIdentity
        // text equals the code exactly; children are visited in order, so the first matching row
        // wins.
        if (view.getId() == R.id.mainFlightLayout && code.equals(((TextView) view.findViewById(R.id.flightFlightIdentity)).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
