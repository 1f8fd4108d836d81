/*
 * Exercises the barcode flow from MainActivity: the scan menu item starts BarcodeCaptureActivity,
 * and the returned text either opens FlightDetailActivity and registers a follow on the test
 * server, opens a web address in a Custom Tab, or shows a toast that says why nothing happened.
 * pass builds a fixed-width boarding-pass string dated relative to today, and boardingPassIsParsed
 * checks BoardingPassBarcodeInfo's field extraction and date window directly. Every MainActivity
 * built here is recorded in FlightDetailJobsTest.opened, so closeOpened can tear it down before
 * the network stops.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Set;
import java.util.TimeZone;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.object.BoardingPassBarcodeInfo;

/** J10: a boarding pass scanned from the flights screen is parsed, followed and opened; an airport link opens in a Custom Tab. */
@RunWith(RobolectricTestRunner.class)
public class BoardingPassJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        FlightsTestSupport.startWithFlights(app, false);
    }

    @After
    public void stop() {
        // Closes the activities that main() recorded before the network goes down.
        FlightDetailJobsTest.closeOpened();
        TestNetwork.stop();
    }

    /** A boarding-pass barcode for the flight on the day that many days from today. */
    static String pass(String from, String to, String carrier, String number, int daysFromToday) {
        // Taken in the Europe/Zurich zone, so the day of year does not depend on the default zone
        // of the machine running the test.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
        // Calendar.add carries into the year, so adding 1 on the last day of a year gives day 1 of
        // the next year, and -1 on day 1 gives the last day of the previous year.
        day.add(Calendar.DAY_OF_YEAR, daysFromToday);
        // The fixed-width layout is M1, the name padded to 20, E, the PNR padded to 7, the two
        // airport codes, the carrier padded to 3, the number padded to 5, the day of year as three
        // digits, then a fixed tail; so CD becomes "CD ", 0457 becomes "0457 " and day 5 becomes
        // "005", and the date starts at offset 2+20+1+7+3+3+3+5 = 44.
        return String.format("M1%-20sE%-7s%s%s%-3s%-5s%03d%s", "DOE/JANE", "ABC123", from, to, carrier, number,
                day.get(Calendar.DAY_OF_YEAR), "Y012A0001 100");
    }

    /**
     * Builds and sets up a MainActivity and records its controller so that teardown can close it.
     */
    private MainActivity main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FlightDetailJobsTest.opened.add(controller);
        return controller.get();
    }

    /**
     * Hands a scanner result straight to onActivityResult with IntentIntegrator's request code,
     * skipping the capture screen.
     */
    private static void scanned(MainActivity main, String contents) {
        Intent result = new Intent().putExtra(Intents.Scan.RESULT, contents);
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result);
    }

    @Test
    public void scannedPassFollowsAndOpensTheFlight() throws Exception {
        MainActivity main = main();
        // The scan menu item is expected to start the capture activity and to do nothing else with
        // the result yet.
        shadowOf(main).clickMenuItem(R.id.action_scan);
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());

        BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan).setup().get();
        assertNotNull(capture.findViewById(R.id.zxing_barcode_scanner));
        assertEquals(View.INVISIBLE, capture.findViewById(R.id.zxing_status_view).getVisibility());

        // receiveResult answers the intent that was started above, so the request code matches the
        // one MainActivity used when it started the scan.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, pass("GVA", "SOB", "CD", "0457", 1)));

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(FlightDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The flight tomorrow from GVA to SOB, CD 0457, is expected to resolve to id 2002 in the
        // test server's data.
        assertEquals(2002L, detail.getLongExtra("flight_id", -1));
        // The follow is sent asynchronously under the device's Firebase token; while the server
        // has no entry for that token, getOrDefault yields an empty set, so await keeps waiting
        // instead of failing on a null.
        assertTrue(TestNetwork.await(() -> ApiServer.follows.getOrDefault(FirebaseInstanceId.getInstance().getToken(), Set.of()).contains(2002L)));
    }

    @Test
    public void airportLinkOpensInACustomTab() throws Exception {
        scanned(main(), "airport.example/parking/offers");

        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://airport.example/parking/offers"), tab.getData());
        // The session extra marks a Custom Tabs launch rather than a plain browser view.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void scansThatCannotBeFollowedTellWhy() throws Exception {
        MainActivity main = main();

        // Four rejections, each identified by its toast: a pass from another origin airport, text
        // that is not a pass, a flight five days out, and a carrier and number the server does not
        // know.
        scanned(main, pass("ZRH", "SOB", "CD", "0457", 1));
        assertEquals("This boarding pass is not for a flight from this airport.", ShadowToast.getTextOfLatestToast());
        scanned(main, "not a boarding pass");
        assertEquals("The barcode could not be read.", ShadowToast.getTextOfLatestToast());
        scanned(main, pass("GVA", "SOB", "CD", "0457", 5));
        assertEquals("This flight can't be followed.", ShadowToast.getTextOfLatestToast());
        scanned(main, pass("GVA", "SOB", "ZZ", "0999", 0));
        assertEquals("No flight found for this boarding pass.", ShadowToast.getTextOfLatestToast());
        // Drains every started intent. The class name is the assertion message, so any intent that
        // carries a flight_id fails and names the screen it was aimed at.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent() == null ? null : started.getComponent().getClassName(), started.getExtras() == null ? null : started.getExtras().get("flight_id"));
        }
    }

    @Test
    public void boardingPassIsParsed() {
        // Today's pass: the name keeps its padding spaces, but the flight number 0456 comes back
        // as 456 with its leading zero dropped.
        BoardingPassBarcodeInfo info = new BoardingPassBarcodeInfo(pass("SOB", "GVA", "CD", "0456", 0));
        assertTrue(info.isDataExtracted());
        assertEquals("DOE/JANE            |ABC123|SOB|GVA|CD|456", String.join("|", info.getName(), info.getPnrCode(),
                info.getFromCity(), info.getToCity(), info.getCarrier(), info.getFlightNumber()));
        // Today and tomorrow fall inside the valid window; yesterday does not.
        assertTrue(info.isValideDate());
        assertTrue(new BoardingPassBarcodeInfo(pass("SOB", "GVA", "CD", "0456", 1)).isValideDate());
        assertFalse(new BoardingPassBarcodeInfo(pass("SOB", "GVA", "CD", "0456", -1)).isValideDate());
        // A three-digit number, padded to five characters by pass, comes back as 123.
        assertEquals("123", new BoardingPassBarcodeInfo(pass("SOB", "GVA", "CD", "123", 0)).getFlightNumber());

        // Far too short for the fixed-width fields, so nothing is extracted.
        assertFalse(new BoardingPassBarcodeInfo("M1DOE/JANE").isDataExtracted());
        // The lookbehind skips the first 44 characters, which is where the three day-of-year
        // digits begin, and puts letters in their place, so a pass of full length with a
        // non-numeric date is rejected.
        assertFalse(new BoardingPassBarcodeInfo(pass("SOB", "GVA", "CD", "0456", 0).replaceFirst("(?<=^.{44})\\d{3}", "ABC")).isDataExtracted());
    }
}
