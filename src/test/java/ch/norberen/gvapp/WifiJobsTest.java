/*
 * Exercises the menu's Wi-Fi button and the voucher screen with the Wi-Fi and connectivity
 * services shadowed by Robolectric, against ApiServer, whose vouchers map and wifiLoggedIn flag
 * the tests both seed and read. setUp grants location and camera and marks the terms accepted so
 * MainActivity opens straight away; joinAirportWifi puts the platform into the connected state for
 * SSID. The main flow configures the network from a tap, reports the join, returns a scanned
 * boarding pass as an activity result and waits for the voucher loader that the app stores in
 * preferences. connectShows taps the voucher screen's connect button and polls its icon to tell
 * success from failure.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.ApiLoader;
import ch.norberen.data.GvappDataManager;

/** J35: the menu's Wi-Fi button, the boarding-pass scan that gets a voucher, and the voucher screen. */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {

    /**
     * Configured networks hold this name in double quotes, so the tests compare against the quoted
     * form.
     */
    private static final String SSID = "Airport-WiFi";

    private Application app;
    private WifiManager wifi;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestNetwork.start(app);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Camera is needed for the boarding-pass scan and location for the Wi-Fi state, so no
        // permission request interrupts the flows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_shared_preferences_version", 1)
                .putBoolean("conditions_accepted", true).commit();
    }

    @After
    public void tearDown() {
        TestNetwork.stop();
    }

    /** The phone joins the airport network (the platform's state, as the Wi-Fi device sets it). */
    private void joinAirportWifi() {
        // COMPLETED marks the association as finished; the SSID is set without quotes here, while
        // the broadcast in the first test carries it quoted.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        // The active network is set too, so connectivity checks also see a connected Wi-Fi network
        // and not only the Wi-Fi manager's info.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static View wifiButton(Activity activity) {
        return activity.findViewById(R.id.wifi_connect_view);
    }

    private static String wifiText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_connect_wifi)).getText().toString();
    }

    /** A boarding pass (IATA bar-coded format) from here to another airport, for today. */
    private static String boardingPass() {
        // Day of the year in the Zurich time zone, written below as three digits: 5 February is
        // day 36, written 036.
        int day = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich")).get(Calendar.DAY_OF_YEAR);
        // The name is padded to 20 characters and the field after E to 7, so each later field
        // starts at a fixed column of the fixed-width pass.
        return String.format(Locale.US, "M1%-20sE%-7sGVALHRAB 0123 %03dY012A0001 100", "EXAMPLE/ANN", "ABC123", day);
    }

    @Test
    public void wifiButtonConnectsThenTheBoardingPassScanGetsAVoucher() throws Exception {
        // One scan result with the airport SSID, so the app finds the network nearby and shows the
        // button.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(SSID, "00:11:22:33:44:55", "", -40, 2412)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestNetwork.await(() -> wifiButton(activity).getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.connect_wifi_menu_title), wifiText(activity));

        wifiButton(activity).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Besides opening a dialog, the tap adds a configured network, and its SSID is stored in
        // quotes.
        assertEquals("\"" + SSID + "\"", wifi.getConfiguredNetworks().get(0).SSID);

        joinAirportWifi();
        NetworkInfo joined = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(joined).setExtraInfo("\"" + SSID + "\"");
        // The join is reported both by the state-change broadcast and to every registered network
        // callback, with an idle after each so the posted work runs.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, joined));
        shadowOf(Looper.getMainLooper()).idle();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // After the join the latest dialog is the offer; tapping its scanner entry closes it and
        // starts the scan intent.
        Dialog offer = ShadowDialog.getLatestDialog();
        ExtrasJobsTest.findText(offer.getWindow().getDecorView(), app.getString(R.string.scanner)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        // Returns the scan as RESULT_OK, with the pass text and the PDF_417 format as the result
        // extras.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", boardingPass()).putExtra("SCAN_RESULT_FORMAT", "PDF_417"));
        // The app keeps the voucher answer as JSON under monzoon_wifi_loader, so the key showing
        // up means the request has finished.
        assertTrue(TestNetwork.await(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("monzoon_wifi_loader")));
        ApiLoader.MonZoonLoader loader = GvappDataManager.getInstance().getCustomGson().fromJson(
                PreferenceManager.getDefaultSharedPreferences(app).getString("monzoon_wifi_loader", null), ApiLoader.MonZoonLoader.class);
        // The stored voucher code must be one that ApiServer issued.
        assertTrue(ApiServer.vouchers.containsKey(loader.voucherCode));
    }

    @Test
    public void wifiButtonOnAnOpenAirportNetworkOpensTheVoucher() throws Exception {
        joinAirportWifi();
        // The session counts as already logged in and a loader is already stored, so the button
        // shows the connected text and opens the voucher screen instead of connecting again.
        ApiServer.wifiLoggedIn = true;
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("monzoon_wifi_loader", "{\"success\":true,\"voucherCode\":\"AB123-0001\"}").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestNetwork.await(() -> app.getString(R.string.wifi_connected).equals(wifiText(activity))));

        wifiButton(activity).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonZoonWifiActivity.class.getName(), open.getComponent().getClassName());
        // The loader travels as a Serializable extra and keeps its voucher code.
        assertEquals("AB123-0001", ((ApiLoader.MonZoonLoader) open.getSerializableExtra("info_wifi_loader")).voucherCode);
    }

    private MonZoonWifiActivity openVoucher(String code) {
        // Built with the app's own Gson so the loader matches what the app itself stores, then
        // passed as the same extra the button uses.
        ApiLoader.MonZoonLoader loader = GvappDataManager.getInstance().getCustomGson().fromJson(
                "{\"success\":true,\"voucherCode\":\"" + code + "\"}", ApiLoader.MonZoonLoader.class);
        return Robolectric.buildActivity(MonZoonWifiActivity.class,
                new Intent(app, MonZoonWifiActivity.class).putExtra("info_wifi_loader", loader)).setup().get();
    }

    private static int icon(MonZoonWifiActivity activity) {
        Drawable left = ((TextView) activity.findViewById(R.id.connect_button)).getCompoundDrawables()[0];
        // 0 when the button has no left drawable; otherwise the resource id it was created from,
        // to compare with R.drawable ids.
        return left == null ? 0 : shadowOf(left).getCreatedFromResId();
    }

    /** Taps the connect button once it is ready, then waits until its icon is the given one. */
    private static boolean connectShows(MonZoonWifiActivity activity, int iconId) throws InterruptedException {
        View button = activity.findViewById(R.id.connect_button);
        // A click before the listener is attached would do nothing, so the test waits for both
        // visibility and a listener.
        assertTrue(TestNetwork.await(() -> button.getVisibility() == View.VISIBLE && button.hasOnClickListeners()));
        button.performClick();
        return TestNetwork.await(() -> {
            // Each poll moves the main looper on by one second, so delayed steps of the login run
            // before the icon is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return icon(activity) == iconId;
        });
    }

    @Test
    public void voucherCopiesOnTapAndLogsInThroughTheWalledGarden() throws Exception {
        joinAirportWifi();
        // Sets up the data manager with the application before the voucher is requested directly.
        GvappDataManager.setup(app);
        GvappDataManager.getInstance().requestMonzoonVoucher("AB123", new Date());
        // ApiServer records each voucher it issues, so the code is taken from its map and not from
        // the app.
        assertTrue(TestNetwork.await(() -> !ApiServer.vouchers.isEmpty()));
        String code = ApiServer.vouchers.keySet().iterator().next();
        MonZoonWifiActivity activity = openVoucher(code);
        assertEquals(code, ((TextView) activity.findViewById(R.id.text_code)).getText().toString());

        // Tapping the ticket copies the code to the clipboard and shows a toast.
        activity.findViewById(R.id.ticket_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.your_code_copied), ShadowToast.getTextOfLatestToast());

        assertTrue(connectShows(activity, R.drawable.ico_check));
        // wifiLoggedIn is set by ApiServer, so the check icon alone is not taken as proof of the
        // login.
        assertTrue(ApiServer.wifiLoggedIn);
    }

    @Test
    public void unknownVoucherLoginFails() throws Exception {
        joinAirportWifi();
        // A code ApiServer never issued: the login has to end on the reload icon.
        MonZoonWifiActivity activity = openVoucher("ZZ999-0001");
        assertTrue(connectShows(activity, R.drawable.ico_reload));
    }

    @Test
    public void loginWithoutAVoucherFails() throws Exception {
        joinAirportWifi();
        // No extra is given, so the screen has no loader; the login fails with the reload icon and
        // ApiServer stays logged out.
        MonZoonWifiActivity activity = Robolectric.buildActivity(MonZoonWifiActivity.class).setup().get();
        assertTrue(connectShows(activity, R.drawable.ico_reload));
        assertFalse(ApiServer.wifiLoggedIn);
    }
}
