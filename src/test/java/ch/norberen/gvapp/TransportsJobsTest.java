/*
 * Opens TransportsActivity with and without an arg_transport_type extra against ApiServer, which
 * TestNetwork starts and stops around each test. open builds a fully set-up activity for a type,
 * and list waits until the RecyclerView has an adapter and at least one row. texts from
 * FlightsTestSupport then collects the strings on screen. Type 0 gives the hub list; types 1, 2,
 * 3, 4 and 6 are the screens checked here. ApiServer.busesStopped makes the bus screen fall back
 * to its placeholder.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;

/** J23 transports: the hub list and each transport screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TransportsJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestNetwork.start(app);
    }

    @After
    public void tearDown() {
        TestNetwork.stop();
    }

    private static TransportsActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransportsActivity.class);
        // Zero or less leaves the extra out, so the activity opens with no type; the first test
        // gets the hub that way.
        if (type > 0) {
            intent.putExtra("arg_transport_type", type);
        }
        return Robolectric.buildActivity(TransportsActivity.class, intent).setup().get();
    }

    private static RecyclerView list(TransportsActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.transportsList);
        // TestNetwork.await returns false if the condition never holds, and the assert turns that
        // timeout into a failure instead of handing back an empty list.
        assertTrue(TestNetwork.await(() -> list.getAdapter() != null && list.getChildCount() > 0));
        return list;
    }

    @Test
    public void hubOpensEachTransportAndCarRentalOpensTheShops() throws Exception {
        TransportsActivity hub = open(0);
        RecyclerView list = list(hub);
        // The rows come in this order, so position 1 below is Trains and position 4 is Car rental.
        assertEquals(List.of("Buses", "Trains", "Taxis", "Hotel shuttles", "Car rental", "Practical tips"), texts(list));
        list.getChildAt(1).performClick();
        Intent trains = shadowOf(app).getNextStartedActivity();
        assertEquals(TransportsActivity.class.getName(), trains.getComponent().getClassName());
        // The hub passes the row's type to a new TransportsActivity: Trains is type 2, the same
        // value open(2) uses further down.
        assertEquals(2, trains.getIntExtra("arg_transport_type", 0));
        list.getChildAt(4).performClick();
        Intent rental = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopCatActivity.class.getName(), rental.getComponent().getClassName());
        // Car rental leaves the transport screens for ShopCatActivity with the category
        // car_rental.
        assertEquals("car_rental", rental.getStringExtra("shop_type_cat"));
    }

    @Test
    public void busAndTrainDeparturesComeSoonestFirst() throws Exception {
        TransportsActivity buses = open(1);
        assertEquals(app.getString(R.string.title_activity_transports_bus), buses.getTitle().toString());
        List<String> shown = texts(list(buses));
        // Three lines, two departures each, under the sticky header.
        assertTrue(shown.toString(), shown.containsAll(List.of("5", "City centre", "10", "Lake station", "23", "Business park")));
        // With departures present the empty-list placeholder stays hidden.
        assertEquals(View.GONE, buses.findViewById(R.id.no_transport_placeholder).getVisibility());
        RecyclerView busList = buses.findViewById(R.id.transportsList);
        // last starts at -1 so the first parsed wait always passes the check for a non-decreasing
        // order.
        int last = -1;
        for (int i = 0; i < busList.getChildCount(); i++) {
            TextView wait = busList.getChildAt(i).findViewById(R.id.transportsBusWait);
            if (wait != null) {
                // Each wait text ends in a U+2019 quote mark after the minutes; removing it turns
                // a text such as 5’ into 5 for parseInt.
                int minutes = Integer.parseInt(wait.getText().toString().replace("\u2019", ""));
                // The minutes must never go down from one row to the next: soonest first, with
                // equal waits allowed.
                assertTrue(minutes >= last);
                last = minutes;
            }
        }
        // last stays -1 if no row has a wait view, so a value above 0 shows that at least one
        // departure was read.
        assertTrue(last > 0);

        TransportsActivity trains = open(2);
        shown = texts(list(trains));
        assertTrue(shown.toString(), shown.containsAll(List.of("Central Station", "Lake Town", "Hill Village")));
    }

    @Test
    public void leavingTheBusAndTrainScreensEndsTheirPolling() throws Exception {
        // Pool threads that exist before the launch, so only the threads these two screens start
        // are compared afterwards.
        Set<Thread> before = FlightsTestSupport.poolThreads();
        ActivityController<TransportsActivity> buses = Robolectric.buildActivity(TransportsActivity.class,
                new Intent(app, TransportsActivity.class).putExtra("arg_transport_type", 1)).setup();
        ActivityController<TransportsActivity> trains = Robolectric.buildActivity(TransportsActivity.class,
                new Intent(app, TransportsActivity.class).putExtra("arg_transport_type", 2)).setup();
        Set<Thread> started = FlightsTestSupport.poolThreads();
        started.removeAll(before);
        // Without at least one new thread the check after destroy would pass without testing
        // anything.
        assertFalse(started.isEmpty());

        buses.pause().stop().destroy();
        trains.pause().stop().destroy();
        // Every thread the screens started must end once they are paused, stopped and destroyed.
        assertTrue(TestNetwork.await(() -> started.stream().noneMatch(Thread::isAlive)));
    }

    @Test
    public void emptyBusListShowsThePlaceholderAndItsLink() throws Exception {
        // Set before the launch so the very first bus request already gets no departures.
        ApiServer.busesStopped = true;
        TransportsActivity buses = open(1);
        View placeholder = buses.findViewById(R.id.no_transport_placeholder);
        assertTrue(TestNetwork.await(() -> placeholder.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, buses.findViewById(R.id.transportsList).getVisibility());
        TextView body = buses.findViewById(R.id.no_transport_placeholder_body);
        assertEquals("No bus departures right now. See https://www.example.com/buses", body.getText().toString());
        // The body is a Spanned whose ClickableSpan covers the link; the first span is invoked
        // directly with the body view.
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        links[0].onClick(body);
        // The page is started from the activity's context, so it is read from the activity shadow
        // and not the application's.
        Intent page = shadowOf(buses).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/buses", page.getStringExtra("finest.url"));
    }

    @Test
    public void taxiShuttlesAndTipsShowTheirContent() throws Exception {
        TransportsActivity taxi = open(3);
        assertTrue(texts(taxi.findViewById(R.id.simple_scrollview)).contains(app.getString(R.string.transports_taxis_info)));

        TransportsActivity shuttles = open(4);
        List<String> shown = texts(list(shuttles));
        // Only checks that more than one string is shown; the shuttle content itself is not
        // pinned.
        assertTrue(shown.toString(), shown.size() > 1);

        TransportsActivity tips = open(6);
        assertEquals(app.getString(R.string.title_activity_transports_practical), tips.getTitle().toString());
        assertTrue(texts(tips.findViewById(R.id.simple_scrollview)).size() > 1);
    }
}
