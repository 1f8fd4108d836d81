/*
 * Robolectric tests for the flight detail screen and for the assistant step builder, run on
 * flights and places that FlightsTestSupport stores before each test. Screen tests call open(),
 * which records each controller in the static opened list and waits for the flight identity to be
 * filled in. stop() tears down every opened screen and then stops TestNetwork. Some tests click
 * views and read the intents recorded by the application shadow. Others build FlightAssistantSteps
 * directly from detached copies of stored flights. A test that edits a stored flight must do so
 * before open().
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.text;
import static ch.norberen.gvapp.FlightsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.thefinestartist.finestwebview.FinestWebViewActivity;
import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.flight.assistant.FlightAssistantSteps;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoSecurity;
import io.realm.Realm;

/** J7 flight detail, J9 flight assistant and J12's security waiting time, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FlightDetailJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Passing true also waits for places to be stored, not only flights.
        FlightsTestSupport.startWithFlights(app, true);
    }

    /** The screens a test opened. Each has the followed-flight cards, so it is destroyed after the test, before a late answer drops a card in the next. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stop() {
        // The opened list is static and shared by every test instance, so it is emptied here
        // before the network goes down.
        closeOpened();
        TestNetwork.stop();
    }

    static void closeOpened() {
        for (ActivityController<?> controller : opened) {
            // setup() left each screen resumed, so the screen is taken back down in lifecycle
            // order: pause, stop, destroy.
            controller.pause().stop().destroy();
        }
        // Without clearing, the next test would try to tear down these already destroyed
        // controllers a second time.
        opened.clear();
    }

    static FlightDetailActivity open(long flightId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, and the flight is picked by the long extra
        // "flight_id".
        ActivityController<FlightDetailActivity> controller = Robolectric.buildActivity(FlightDetailActivity.class,
                new Intent(app, FlightDetailActivity.class).putExtra("flight_id", flightId)).setup();
        opened.add(controller);
        FlightDetailActivity activity = controller.get();
        // The boolean from await is not checked, so a screen that never fills in its identity only
        // shows up as a failed assertion later in the test.
        TestNetwork.await(() -> false == activity.isFinishing() && text(activity.getWindow().getDecorView(), R.id.detailFlightIdentity).length() > 0);
        return activity;
    }

    @Test
    public void detailShowsTimesPlacesCountdownAndTailThenShares() throws Exception {
        FlightDetailActivity activity = open(2002);
        View screen = activity.getWindow().getDecorView();

        assertEquals("CD 457", text(screen, R.id.detailFlightIdentity));
        assertEquals("GVA SOB South Bay", text(screen, R.id.detailFromCode) + " " + text(screen, R.id.detailToCode) + " " + text(screen, R.id.detailToCity));
        // The arrival hour is the departure plus the flight's 90 minutes.
        assertEquals("07:15 08:45", text(screen, R.id.detailHourFromPublic) + " " + text(screen, R.id.detailHourToPublic));
        // Flight 2002's departure is flagged as tomorrow's, so the marker beside the departure
        // hour must show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detailFlightTomorrowFrom).getVisibility());
        assertEquals("Expected 07:15", text(screen, R.id.detailFlightStatus));
        // The countdown depends on the current time, so only its form is checked: hours, then
        // two-digit minutes, as in "Boarding in 3h05".
        assertTrue(text(screen, R.id.flight_detail_header_time_info), text(screen, R.id.flight_detail_header_time_info).matches("Boarding in \\d+h\\d\\d"));
        assertEquals("20 B3 1", text(screen, R.id.detailCheckinInfo) + " " + text(screen, R.id.detailGateInfo) + " " + text(screen, R.id.detailTermInfo));
        // A departure has no baggage belt, so the carousel row is hidden while check-in, gate and
        // terminal are filled.
        assertEquals(View.GONE, screen.findViewById(R.id.detailCarousel).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.detailEmpannage)).getDrawable());

        screen.findViewById(R.id.flight_detail_share_container).performClick();
        // The share button wraps its share intent in a chooser, so the real intent is read back
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/flight/2002"));

        screen.findViewById(R.id.button_welcome).performClick();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), welcome.getComponent().getClassName());
        // The values of all extras are gathered, so the test finds the welcome URL without relying
        // on the key the web view reads it under.
        List<Object> extras = new ArrayList<>();
        for (String key : welcome.getExtras().keySet()) {
            extras.add(welcome.getExtras().get(key));
        }
        assertTrue(extras.contains("https://welcome.airport.example/flight"));
    }

    @Test
    public void detailShowsAFlightWithoutCompany() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // The stored flight loses its company inside a transaction, and the screen must still show
        // the identity.
        realm.executeTransaction(r -> r.where(PojoFlight.class).equalTo("flight_id", 2002L).findFirst().setCompany(null));
        realm.close();

        View screen = open(2002).getWindow().getDecorView();
        assertEquals("CD 457", text(screen, R.id.detailFlightIdentity));
    }

    @Test
    public void arrivalShowsBeltTerminalAndHoursFromTheArrival() throws Exception {
        View screen = open(1003).getWindow().getDecorView();

        assertEquals("EAH GVA", text(screen, R.id.detailFromCode) + " " + text(screen, R.id.detailToCode));
        // The scheduled and updated arrival fields are joined here, so the check reads scheduled
        // 10:15, then 10:40.
        assertEquals("10:15 » 10:40", text(screen, R.id.detailHourToScheduled) + text(screen, R.id.detailHourToPublic));
        // Without a departure time from the previous airport, it is the arrival less 75 minutes.
        assertEquals("09:25", text(screen, R.id.detailHourFromPublic));
        // "N° 1" is the belt text and 2 is the terminal; check-in and gate rows apply only to
        // departures and are hidden.
        assertEquals("N° 1 2", text(screen, R.id.detailCarouselInfo) + " " + text(screen, R.id.detailTermInfo));
        assertEquals(View.GONE, screen.findViewById(R.id.detailCheckin).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.detailGate).getVisibility());
        assertTrue(text(screen, R.id.flight_detail_header_time_info).startsWith("Arrives in "));
    }

    @Test
    public void assistantStepsOpenTheMapChoiceOrTransports() throws Exception {
        // The assistant list is filled only for a followed flight, so the server must answer 1
        // before the screen opens.
        assertEquals(1, FlightsTestSupport.follow(2001));
        ViewGroup steps = open(2001).findViewById(R.id.flight_detail_assistant_list);
        assertEquals(6, steps.getChildCount());

        steps.getChildAt(0).performClick();
        // The first step starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        steps.getChildAt(3).performClick();
        // A step with a place first asks how to show it; item 0 opens the map on that place's id.
        CharSequence[] choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("Show on the map, Route on the map", choice[0] + ", " + choice[1]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("G-A12", map.getStringExtra("poi_map_id"));

        steps.getChildAt(2).performClick();
        // Item 1 opens a route instead, passing the step's place as the starting point.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(AroundMeActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("D0025", route.getStringExtra("goto_from_poi_map_id"));

        assertEquals(1, FlightsTestSupport.follow(1001));
        ViewGroup arrival = open(1001).findViewById(R.id.flight_detail_assistant_list);
        // The last step of an arrival leads to the transports screen.
        arrival.getChildAt(arrival.getChildCount() - 1).performClick();
        assertEquals(TransportsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityWaitingTimeShowsInTheAssistantOnceFollowed() throws Exception {
        GvappDataManager.getInstance().refreshSecurityInfo();
        // The waiting time is stored as a string under "security_info" in the default preferences,
        // so the test waits for it before opening the screen.
        assertTrue(TestNetwork.await(() -> PreferenceManager.getDefaultSharedPreferences(app).getString("security_info", null) != null));
        FlightDetailActivity activity = open(2002);
        // The flight is not followed yet, so the assistant shows no visible text at all.
        assertTrue(texts(activity.findViewById(R.id.flight_detail_assistant_list)).isEmpty());

        activity.findViewById(R.id.detailFollowButton).performClick();

        // Following fills the list asynchronously; the security step shows its title and waiting
        // time on two lines.
        assertTrue(TestNetwork.await(() -> texts(activity.findViewById(R.id.flight_detail_assistant_list))
                .contains("Go through security\nWaiting time at security: about 12 minutes")));
    }

    private static PojoFlight flight(long id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // copyFromRealm returns an unmanaged copy, which stays usable after the Realm closes
            // and can be edited outside a transaction, as the flying-departure test does.
            return realm.copyFromRealm(realm.where(PojoFlight.class).equalTo("flight_id", id).findFirst());
        } finally {
            realm.close();
        }
    }

    private static List<Integer> icons(FlightAssistantSteps steps) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < steps.getStepsCount(); i++) {
            icons.add(steps.getStep(i).icon);
        }
        return icons;
    }

    @Test
    public void assistantStepsComeInTheirOrderAndKeepProgressPerFlight() {
        FlightAssistantSteps departure = new FlightAssistantSteps(app, flight(2002));
        // The app's own Gson parses the security answer, so the fields are read the way the
        // server's JSON is.
        PojoSecurity security = GvappDataManager.getInstance().getCustomGson().fromJson("{\"time\":\"12\",\"text\":\"About 12 minutes\"}", PojoSecurity.class);
        departure.setSecurityInfo(security);
        // A departure yields seven steps in this order, with the security step third at index 2.
        assertEquals(List.of(R.drawable.assistant_icone_depart_ico_clock, R.drawable.assistant_icone_depart_ico_guichets,
                R.drawable.assistant_icone_depart_ico_controle, R.drawable.assistant_icone_depart_ico_info,
                R.drawable.assistant_icone_depart_ico_handtrace, R.drawable.assistant_icone_depart_ico_info,
                R.drawable.assistant_icone_depart_ico_clock), icons(departure));
        // The step title joins the fixed text and the security text with an HTML break, while the
        // screen shows it as a newline.
        assertEquals("Go through security<br />About 12 minutes", departure.getStep(2).title);

        FlightAssistantSteps arrival = new FlightAssistantSteps(app, flight(1002));
        assertEquals(List.of(R.drawable.assistant_icone_arrivee_ico_clock, R.drawable.assistant_icone_arrivee_ico_clock,
                R.drawable.assistant_icone_depart_ico_handtrace, R.drawable.assistant_icone_arrivee_ico_valise,
                R.drawable.assistant_icone_arrivee_ico_jeteau), icons(arrival));
        assertEquals("A0062", arrival.getStep(3).mapId);
        assertEquals("transports", arrival.getStep(4).mapId);

        // Marking index 2 done is persisted, so a fresh builder for the same flight sees steps 0
        // to 2 done and step 3 not done.
        departure.setStepAsDone(2);
        FlightAssistantSteps again = new FlightAssistantSteps(app, flight(2002));
        assertTrue(again.getStep(0).done && again.getStep(1).done && again.getStep(2).done);
        assertFalse(again.getStep(3).done);
        // Progress is kept per flight: arrival 1002 starts with nothing done.
        assertFalse(new FlightAssistantSteps(app, flight(1002)).getStep(0).done);
    }

    @Test
    public void flyingDepartureWithoutTakeOffTimeOrCustomsFlagHasItsSteps() {
        PojoFlight flying = flight(2002);
        // A flying departure with no take-off time and no customs flag must still build, without
        // the handtrace step and ending on the clock step.
        flying.setFlight_status("Flying");
        flying.setAirborn(null);
        flying.setControle_douane(null);
        List<Integer> icons = icons(new FlightAssistantSteps(app, flying));
        assertFalse(icons.contains(R.drawable.assistant_icone_depart_ico_handtrace));
        assertEquals(Integer.valueOf(R.drawable.assistant_icone_depart_ico_clock), icons.get(icons.size() - 1));
    }
}
