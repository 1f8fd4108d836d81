/*
 * Robolectric tests for MainActivity's departures and arrivals lists, its search, and
 * pull-to-refresh, plus direct checks of FlightItem.filter and CustomRefreshLayout. setUp starts
 * TestNetwork and writes the preferences of a user past the first launch, so launch() lands on the
 * flight lists. launch() then waits until the departures list has rows. list() finds a tab's
 * RecyclerView by the direction of its first flight, and texts() flattens visible texts into one
 * '|'-joined string for substring checks. tearDown destroys the launched activity, if any, before
 * stopping the network.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout.State;
import com.search.material.library.MaterialSearchView;
import com.search.material.library.ViewIds;
import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.flight.FlightListAdapter;
import app.ui.items.FlightItem;
import app.viewmodel.ArrivalsViewModel;
import app.viewmodel.DeparturesViewModel;
import app.viewmodel.FlightSearchViewModel;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.fragment.FlightListFragment;
import ch.norberen.ui.CustomRefreshLayout;

/** J4 departures and arrivals, J5 search, J6 pull-to-refresh, and the filter and refresh-head rules. */
@RunWith(RobolectricTestRunner.class)
public class FlightListJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the app reads, including the "pref_last_refresh"
     * value the refresh test compares.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * This stays null in tests that never launch, so tearDown only destroys a real activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestNetwork.start(app);
        // commit writes synchronously, so the values are stored before the activity reads them at
        // launch.
        prefs.edit().putInt("pref_shared_preferences_version", 1).putBoolean("conditions_accepted", true)
                .putBoolean("boarding_pass_hint_shown", true).commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestNetwork.stop();
    }

    private MainActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // FlightsTestSupport.await advances the main looper's clock in 50 ms steps, up to 200
        // times, then asserts the condition.
        await(() -> list(activity, 0) != null && list(activity, 0).getChildCount() > 0);
        return activity;
    }

    /** The flight list of a tab: 0 departures, 1 arrivals. */
    private static RecyclerView list(Activity activity, int tab) {
        // The pager's children are searched rather than indexed, as their order is not taken to
        // match the tabs.
        ViewPager pager = activity.findViewById(R.id.flight_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.flightsList);
            FlightListAdapter<?> adapter = (FlightListAdapter<?>) list.getAdapter();
            // Item 0 is a day header, so item 1 is the first flight, and its departure flag picks
            // the tab; an empty adapter is skipped, and null means no matching list is bound yet.
            if (adapter != null && adapter.getItemCount() > 0 && adapter.getItem(1) instanceof FlightItem
                    && ((FlightItem) adapter.getItem(1)).getItem().getDeparture_bool() == (tab == 0)) {
                return list;
            }
        }
        return null;
    }

    /**
     * Unlike FlightsTestSupport.texts, empty texts are kept and each text is followed by '|'; for
     * example, a header then a flight gives "Today|AB 124|…", which lets startsWith("Today|")
     * check the first row.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void departuresAndArrivalsShowUnderDayHeadersAndReselectScrollsToTheNextFlight() throws Exception {
        MainActivity activity = launch();
        // The list opens at the next flight, which late in the evening is tomorrow's: the user scrolls to the top.
        RecyclerView departuresList = list(activity, 0);
        // scrollToPosition only takes effect on the next layout, hence the wait for the first
        // visible row.
        departuresList.scrollToPosition(0);
        await(() -> ((LinearLayoutManager) departuresList.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        String departures = texts(departuresList);
        assertTrue(departures, departures.startsWith("Today|") && departures.contains("Tomorrow|")
                && departures.contains("AB 124") && departures.contains("CD 457"));
        FlightListAdapter<?> adapter = (FlightListAdapter<?>) list(activity, 0).getAdapter();
        assertTrue(adapter.areHeadersShown());

        TabLayout tabs = activity.findViewById(R.id.flight_tabs);
        tabs.getTabAt(1).select();
        // The arrivals list may only be bound after its tab is shown, so the test waits for it to
        // fill.
        await(() -> list(activity, 1) != null && list(activity, 1).getChildCount() > 0);
        String arrivals = texts(list(activity, 1));
        // Arrivals hold CD 456 but not departure AB 124, which shows the tabs are not mixed.
        assertTrue(arrivals, arrivals.contains("CD 456") && !arrivals.contains("AB 124"));

        // The user scrolls the arrivals away, then taps their tab again.
        RecyclerView arrivalsList = list(activity, 1);
        // The arrivals are moved to their last row first, so the later jump can be told apart from
        // the starting place.
        arrivalsList.scrollToPosition(arrivalsList.getAdapter().getItemCount() - 1);
        await(() -> ((LinearLayoutManager) arrivalsList.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // Selecting the tab that is already selected scrolls the list to the adapter's next-flight
        // position.
        tabs.getTabAt(1).select();
        int next = ((FlightListAdapter<?>) arrivalsList.getAdapter()).getNextFlightPosition();
        await(() -> ((LinearLayoutManager) arrivalsList.getLayoutManager()).findFirstVisibleItemPosition() == next);
    }

    /** A list whose view is dropped, its fragment kept, stops observing; its rebuilt view shows the flights again. */
    @Test
    public void aListWhoseViewIsDroppedStopsObserving() throws Exception {
        MainActivity activity = launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        List<Fragment> lists = new ArrayList<>();
        for (Fragment page : fragments.getFragments()) {
            if (page instanceof FlightListFragment) {
                // commitNow detaches at once, destroying the fragment's view while the fragment
                // itself is kept.
                fragments.beginTransaction().detach(page).commitNow();
                lists.add(page);
            }
        }
        // Exactly two list fragments are expected: departures and arrivals.
        assertEquals(2, lists.size());
        ViewModelProvider models = ViewModelProviders.of(activity);
        // All three live data of the activity-scoped models must have lost every observer once the
        // views are gone.
        assertFalse(models.get(DeparturesViewModel.class).getFlightListObservable().hasObservers());
        assertFalse(models.get(ArrivalsViewModel.class).getFlightListObservable().hasObservers());
        assertFalse(models.get(FlightSearchViewModel.class).getFlightSearch().hasObservers());

        for (Fragment page : lists) {
            // Attaching again rebuilds the views, and the flights reappearing shows that observing
            // has resumed.
            fragments.beginTransaction().attach(page).commitNow();
        }
        await(() -> list(activity, 0) != null && texts(list(activity, 0)).contains("CD 457"));
    }

    @Test
    public void searchFiltersTheListByTextAndByVoice() throws Exception {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        // An activity is registered for the speech intent, so the voice button's intent has a
        // handler under Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        MainActivity activity = launch();
        RecyclerView departures = list(activity, 0);
        MaterialSearchView search = activity.findViewById(R.id.search_view);
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        // The toolbar's search item opens the search view.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(search.isSearchOpen());

        // The voice button asks the recognizer, whose answer becomes the query.
        search.findViewById(ViewIds.action_voice_btn).performClick();
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        assertEquals(app.getString(R.string.hint_prompt), voice.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        ArrayList<String> heard = new ArrayList<>();
        heard.add("South Bay");
        // The recognizer's RESULT_OK answer is delivered with "South Bay" as the first heard text.
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        // "South Bay" keeps CD 457 and drops AB 124, and the search view stays open afterwards.
        await(() -> texts(departures).contains("CD 457") && !texts(departures).contains("AB 124"));
        assertTrue(search.isSearchOpen());

        ((EditText) search.findViewById(ViewIds.searchTextView)).setText("alpine");
        // Typing replaces the query, and the list follows the text change.
        await(() -> texts(departures).contains("AB 124") && !texts(departures).contains("CD 457"));

        ((EditText) search.findViewById(ViewIds.searchTextView)).setText("nowhere");
        // With no flight matching, filter_view fades in (alpha above zero) and no flight remains
        // listed.
        await(() -> activity.findViewById(R.id.filter_view).getAlpha() > 0 && !texts(departures).contains("AB 124"));

        // Closing the search with its back arrow clears the filter.
        search.findViewById(ViewIds.action_up_btn).performClick();
        assertFalse(search.isSearchOpen());
        await(() -> texts(departures).contains("AB 124") && texts(departures).contains("CD 457"));
    }

    @Test
    public void pullToRefreshReloadsShowsTheLastRefreshAndWaitsTenSeconds() throws Exception {
        MainActivity activity = launch();
        CustomSwipeRefreshLayout swipe = activity.findViewById(R.id.swipelayout);
        TextView state = swipe.findViewById(R.id.default_header_textview);
        TextView time = swipe.findViewById(R.id.default_header_time);

        // A drag past the threshold without lifting the finger switches the head to "Release to
        // refresh".
        pull(swipe, false);
        assertEquals("Release to refresh", state.getText().toString());
        pull(swipe, true);
        // Lifting starts the refresh; once it completes, the head shows "Done" and the
        // last-refresh line, and later returns to "Pull to refresh".
        await(() -> "Done".equals(state.getText().toString()));
        assertEquals(View.VISIBLE, time.getVisibility());
        // The time shown is the current one, so only the fixed start of the text is checked.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("Last refresh: 20"));
        await(() -> "Pull to refresh".equals(state.getText().toString()));
        // The stored refresh time is kept to show that the refused pull leaves it unchanged.
        String refreshed = prefs.getString("pref_last_refresh", null);

        // A second pull within 10 s is refused; once they have passed, it is taken.
        pull(swipe, false);
        assertEquals("Pull to refresh", state.getText().toString());
        pull(swipe, true);
        // The refused pull wrote no new refresh time.
        assertEquals(refreshed, prefs.getString("pref_last_refresh", null));
        prefs.edit().putString("pref_last_refresh",
                GvappDataManager.getInstance().getCustomGson().toJson(new Date(System.currentTimeMillis() - 11000))).commit();
        pull(swipe, false);
        // Now the same drag reaches "Release to refresh" again.
        assertEquals("Release to refresh", state.getText().toString());
    }

    /** A finger drags down the flight list by 600 px, and lifts it when release is true. */
    private static void pull(View swipe, boolean release) {
        // All events share one timestamp, and y goes from 200 down to 800 in 40 px moves, 15 in
        // all.
        long now = SystemClock.uptimeMillis();
        if (!release) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
            for (int y = 240; y <= 800; y += 40) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, y, 0));
            }
        } else {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 800, 0));
        }
        // Idling the main looper runs the posted state changes, so the head's text is up to date
        // when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flightFilterNeedsEveryWordInSomeField() {
        PojoFlight flight = new PojoFlight();
        flight.setDeparture_bool(true);
        flight.setScheduled_departure(new Date());
        flight.setAirport("North City Intl");
        flight.setAirport_city("North City");
        flight.setAirport_code("NOC");
        flight.setDisplayed_flight_identity("AB 124");
        flight.setCompany("Alpine Air");
        flight.setAircraft("A320");
        FlightItem item = new FlightItem(app, flight);

        // "noc" matches the airport code whatever the case.
        assertTrue(item.filter("noc"));
        // Each word may match a different field: "alpine" the company, "a320" the aircraft.
        assertTrue(item.filter("alpine a320"));
        // A quoted phrase is matched as one piece, including its space.
        assertTrue(item.filter("\"ab 124\""));
        // A trailing % still matches "North".
        assertTrue(item.filter("north%"));
        // Every word must match some field, so "south", which matches nothing, rejects the flight.
        assertFalse(item.filter("alpine south"));
        assertFalse(item.filter("  "));
        // A blank or null query matches no flight.
        assertFalse(item.filter(null));
    }

    @Test
    public void refreshHeadFollowsTheStates() {
        // The data manager is set up before the head is built, as the complete state looks for a
        // stored refresh time.
        GvappDataManager.setup(app);
        CustomRefreshLayout head = new CustomRefreshLayout(app);
        TextView state = head.findViewById(R.id.default_header_textview);
        TextView time = head.findViewById(R.id.default_header_time);
        View arrow = head.findViewById(R.id.default_header_arrow);
        View spinner = head.findViewById(R.id.gvappAnim);

        // onStateChange takes the new state first and the previous one second.
        head.onStateChange(new State(State.STATE_READY), new State(State.STATE_NORMAL));
        assertEquals("Release to refresh", state.getText().toString());
        head.onStateChange(new State(State.STATE_NORMAL), new State(State.STATE_READY));
        assertEquals("Pull to refresh", state.getText().toString());
        assertEquals(View.VISIBLE, arrow.getVisibility());

        head.onStateChange(new State(State.STATE_REFRESHING), new State(State.STATE_READY));
        // While refreshing, the state text is hidden and the spinner shows instead.
        assertEquals(View.GONE, state.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // Without a stored refresh time the complete state shows no "last refresh" line.
        head.onStateChange(new State(State.STATE_COMPLETE), new State(State.STATE_REFRESHING));
        assertEquals("Done", state.getText().toString());
        assertEquals(View.GONE, time.getVisibility());
        // After completing, the spinner becomes invisible rather than gone, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, spinner.getVisibility());
    }
}
