/*
 * Covers the parkings list, the memo chooser and the cost screen against the test network.
 * openParkings waits until the list adapter holds four items. The list tests then scroll to a
 * position and wait for its view holder before reading it. The memo test walks the chooser level
 * by level, then goes through the clear, cancel and delete buttons. The cost tests set their dates
 * through choose and through the date picker directly. One more test checks that the pool threads
 * a parking screen starts have ended after it is destroyed.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.pojo.PojoParking;
import io.realm.Realm;

/** J20 parkings, J21 the parking memo, J22 the parking cost calculator. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {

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

    private ParkingActivity openParkings() throws Exception {
        ParkingActivity activity = Robolectric.buildActivity(ParkingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.main_recyclerview);
        // Four adapter items: the overview at position 0 and parkings P1 to P3 at positions 1 to
        // 3.
        assertTrue(TestNetwork.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        return activity;
    }

    @Test
    public void parkingsShowOverviewCardsMapAndBooking() throws Exception {
        ParkingActivity activity = openParkings();
        RecyclerView list = activity.findViewById(R.id.main_recyclerview);
        list.scrollToPosition(0);
        // The await gives layout the chance to bind the holder for the scrolled-to position.
        TestNetwork.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View overview = list.findViewHolderForAdapterPosition(0).itemView;
        // Each parking shows its name and its free/total places.
        assertTrue(texts(overview).containsAll(List.of("P1", "120/800", "P2", "640/1500", "P3", "12/600")));
        // Coloured by occupancy: P1 85% full is orange, P2 57% green, P3 98% red.
        ViewGroup grid = (ViewGroup) overview;
        // Worked: P1 has (800 - 120) / 800 = 85% taken, P2 (1500 - 640) / 1500 ≈ 57% and P3 (600 -
        // 12) / 600 = 98%. The grid's first three children must carry the matching colours in that
        // order.
        int[] colors = {R.color.parking_orange, R.color.parking_green, R.color.parking_red};
        for (int i = 0; i < 3; i++) {
            View color = grid.getChildAt(i).findViewById(R.id.parkingInfoOverviewColor);
            assertEquals(app.getColor(colors[i]), ((ColorDrawable) color.getBackground()).getColor());
        }

        View p1 = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(p1).containsAll(List.of("P1", "SHORT STAY", "120 free places", "of 800")));
        p1.findViewById(R.id.Button_localisation).performClick();
        // The location button opens a list dialog, and its first item opens the map on P1's place
        // id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("C-14", map.getStringExtra("poi_map_id"));

        p1.findViewById(R.id.button_booking).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), booking.getComponent().getClassName());
        // Only the end of the URL is checked: the booking query for P1.
        assertTrue(booking.getStringExtra("finest.url").endsWith("booking?parking=P1"));

        // The code offers booking for P1, P26 and P51 only.
        list.scrollToPosition(2);
        TestNetwork.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Position 2 holds P2, whose row must hide the booking button.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button_booking).getVisibility());
    }

    @Test
    public void liftedWarningAndDroppedCommentLeaveTheParkingRow() throws Exception {
        ParkingActivity activity = openParkings();
        RecyclerView list = activity.findViewById(R.id.main_recyclerview);
        list.scrollToPosition(3);
        TestNetwork.await(() -> list.findViewHolderForAdapterPosition(3) != null);
        // P3 at position 3 starts with a visible warning from the server data.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.parkingInfoDetailWarning).getVisibility());

        Realm realm = Realm.getDefaultInstance();
        // Clears P3's warning and comment in a Realm transaction. Idling the main looper then
        // delivers the change, so the bound row updates without reopening the screen.
        realm.executeTransaction(r -> {
            PojoParking p3 = r.where(PojoParking.class).equalTo("id", 3).findFirst();
            p3.setWarning(0);
            p3.setComment("");
        });
        realm.close();
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.parkingInfoDetailWarning).getVisibility());
        assertEquals("", ((TextView) row.findViewById(R.id.parkingInfoDetailSubtitle)).getText().toString());
    }

    @Test
    public void leavingTheParkingsEndsTheirRefreshThreads() throws Exception {
        // Snapshot of the pool threads beforehand, so only threads started by this screen are
        // tracked.
        Set<Thread> before = FlightsTestSupport.poolThreads();
        ActivityController<ParkingActivity> screen = Robolectric.buildActivity(ParkingActivity.class).setup();
        screen.pause().resume();
        Set<Thread> started = FlightsTestSupport.poolThreads();
        started.removeAll(before);
        // Setup plus a pause and resume must have started at least one new thread.
        assertFalse(started.isEmpty());

        screen.pause().stop().destroy();
        // Every new thread must end after destroy; this is polled because the threads finish on
        // their own schedule.
        assertTrue(TestNetwork.await(() -> started.stream().noneMatch(Thread::isAlive)));
    }

    /** Taps the chooser's entry with the given name (or the index-th entry when name is null). */
    private static void pick(ParkingActivity activity, String name, int index) {
        ViewGroup content = activity.findViewById(R.id.parkingsChooserContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            // With a null name the index selects the entry; otherwise the first entry whose texts
            // contain the name is tapped, and no match fails with the chooser's texts.
            if (name == null ? i == index : texts(v).contains(name)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("No " + name + " in " + texts(content));
    }

    @Test
    public void memoIsPickedSavedWithTimeAndClearedAfterConfirm() throws Exception {
        ParkingActivity activity = openParkings();
        View remember = activity.findViewById(R.id.parkingsRememberButton);
        remember.performClick();
        ViewGroup chooser = activity.findViewById(R.id.parkingsChooserContent);
        // The chooser starts with six entries. Picking P1 keeps six, level -2 gives eight and
        // place 21 gives three. Tapping the entry at index 1 then finishes the choice.
        assertEquals(6, chooser.getChildCount());
        pick(activity, "P1", 0);
        assertEquals(6, chooser.getChildCount());
        pick(activity, "-2", 0);
        assertEquals(8, chooser.getChildCount());
        pick(activity, "21", 0);
        assertEquals(3, chooser.getChildCount());
        pick(activity, null, 1);

        assertEquals(View.GONE, activity.findViewById(R.id.parkingsChooser).getVisibility());
        ViewGroup memo = activity.findViewById(R.id.parkingsMemo);
        // The memo has four children and shows the three chosen values.
        assertEquals(4, memo.getChildCount());
        assertTrue(texts(memo).containsAll(List.of("P1", "-2", "21")));
        Calendar now = Calendar.getInstance();
        String date = ((TextView) activity.findViewById(R.id.parkingsMemoDateValue)).getText().toString();
        // The saved date must start with today's day of the month followed by a space.
        assertTrue(date, date.startsWith(now.get(Calendar.DAY_OF_MONTH) + " "));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("parkings_memo", "").contains("21"));

        // Clearing asks first: cancel keeps the memo, delete removes it.
        activity.findViewById(R.id.parkingsMemoClearButton).performClick();
        // While the confirmation is offered, the memo is hidden.
        assertEquals(View.GONE, memo.getVisibility());
        activity.findViewById(R.id.parkingsMemoCancelButton).performClick();
        assertEquals(View.VISIBLE, memo.getVisibility());
        activity.findViewById(R.id.parkingsMemoClearButton).performClick();
        activity.findViewById(R.id.parkingsMemoDeleteButton).performClick();
        assertEquals(View.GONE, memo.getVisibility());
        assertEquals(View.VISIBLE, remember.getVisibility());
        // A null default shows the key was removed, not just set to an empty string.
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(app).getString("parkings_memo", null));
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a day (days from today) and a time in the from or to pickers. */
    private static void choose(ParkingsCostActivity activity, int button, int days, int hour) {
        activity.findViewById(button).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) latest();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) latest();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void costsComeFromTheServerForTheChosenDates() throws Exception {
        ParkingsCostActivity activity = Robolectric.buildActivity(ParkingsCostActivity.class).setup().get();
        // From tomorrow at 08:00 to three days from now at 10:00.
        choose(activity, R.id.parkingCostFromButton, 1, 8);
        choose(activity, R.id.parkingCostToButton, 3, 10);
        String from = ((TextView) activity.findViewById(R.id.parkingCostFromButton)).getText().toString();
        // The from button must then show the chosen time.
        assertTrue(from, from.contains("08") && from.contains("00"));
        activity.findViewById(R.id.parkingCostCalculateButton).performClick();
        RecyclerView list = activity.findViewById(R.id.parkingCostList);
        // The server's answer fills three rows; position 2 is scrolled in so its texts are bound.
        assertTrue(TestNetwork.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        list.scrollToPosition(2);
        TestNetwork.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Two days and two hours: 2 x 15 + 2 x 2 at the economy tariff.
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("P3 ECONOMY", "34.00CHF", "35.70\u20AC")));
    }

    @Test
    public void costRulesRefuseAReversedRangeAndDatesBeyondSixtyDays() throws Exception {
        ParkingsCostActivity activity = Robolectric.buildActivity(ParkingsCostActivity.class).setup().get();
        // The to date stays one hour from now, so a from date in two days is after it.
        choose(activity, R.id.parkingCostFromButton, 2, 9);
        // Calculating with from after to must show the error dialog instead of results.
        activity.findViewById(R.id.parkingCostCalculateButton).performClick();
        assertEquals(app.getString(R.string.parking_cost_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = activity.findViewById(R.id.parkingCostList);
        // No adapter is set, so no result list was shown.
        assertEquals(null, list.getAdapter());

        // A day 90 days ahead is set back to 60 days ahead, with a notice.
        activity.findViewById(R.id.parkingCostToButton).performClick();
        DatePickerDialog date = (DatePickerDialog) latest();
        Calendar far = Calendar.getInstance();
        far.add(Calendar.DAY_OF_MONTH, 90);
        // Setting a date on the picker triggers the limit check, so the picker must read 60 days
        // ahead and a toast must explain the limit.
        date.updateDate(far.get(Calendar.YEAR), far.get(Calendar.MONTH), far.get(Calendar.DAY_OF_MONTH));
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.DAY_OF_MONTH, 60);
        assertEquals(limit.get(Calendar.DAY_OF_YEAR), dayOfYear(date));
        assertEquals(app.getString(R.string.parking_cost_date_limit), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only the day of the year is compared; it is built from the picker's fields on a Calendar
     * that keeps the current time.
     */
    private static int dayOfYear(DatePickerDialog dialog) {
        Calendar c = Calendar.getInstance();
        c.set(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
        return c.get(Calendar.DAY_OF_YEAR);
    }
}
