/*
 * Drives ExtrasActivity and the screens it opens under Robolectric at a fixed 360 by 640 dp
 * screen. Those screens are contacts with a map and confirmed dialing, ExtraFacebookActivity, the
 * airlines list and detail, the terms screen with and without acceptance, the footer credit link,
 * and the anniversary overlay with its AR scan. The package-visible helpers findText, tap and
 * nextScreen walk the view tree and the started-intent queue, so the tests can find rows by their
 * text alone. Installed packages, granted permissions and offline state are set through
 * Robolectric shadows before each screen under test is built.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import ch.norberen.aklibrary.TestNetwork;

/** J25–J27, J29, J31, J32: the extras list and the screens it opens, and the 100-years overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ExtrasJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The airlines list fetches its data over this network; tearDown stops it again after
        // every test.
        TestNetwork.start(app);
    }

    @After
    public void tearDown() {
        TestNetwork.stop();
    }

    /** The visible view showing exactly this text, or null. */
    static View findText(View view, String text) {
        // Hidden and gone subtrees are pruned, so a match counts only if every view on the path
        // down to it is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of whatever CharSequence the view holds, so styled
        // or builder text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order, so when several views show the same text, the
            // first one found wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (the view with a click listener) that shows this text. */
    static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Climbs from the text view to the nearest ancestor with a click listener, because rows
        // often listen on their container; the text must sit inside some clickable view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs any work the click posted to the main looper before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, past the permission requests. */
    static Intent nextScreen(Activity activity) {
        // Implicit intents with no component, such as permission requests, are skipped; the result
        // is null once the queue is empty.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Registers a bare package under this name so that package lookups find it; it declares no
     * activities.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void goOffline() {
        // A null active network makes the connectivity manager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void extrasListOpensEachScreenAndShowsTheFooter() throws Exception {
        ExtrasActivity activity = Robolectric.buildActivity(ExtrasActivity.class).setup().get();
        // Lets posted work finish before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The footer is expected to show the current year, so the expected text is computed when
        // the test runs.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertNotNull(findText(activity.getWindow().getDecorView(), "© " + year + " · version 2.0"));

        tap(activity, app.getString(R.string.activity_title_contacts));
        assertEquals(ExtraContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, app.getString(R.string.title_activity_extra_conditions));
        assertEquals(ExtraConditionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Registers an activity with an https VIEW filter, so a web intent resolves to something
        // on this package manager before the credit link is tapped.
        ComponentName browserApp = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browserApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browserApp, web);
        tap(activity, "Made by Example Labs");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(app.getString(R.string.norberen_webpage)), browser.getData());
    }

    @Test
    public void contactsConfirmThenDialAndShowTheAirportOnTheMap() {
        // An installed Play Services package and a granted fine-location permission are the
        // conditions under which the map is expected to show with my-location enabled;
        // contactsWithoutPlayServicesShowNoMap covers the opposite case.
        install("com.google.android.gms");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ExtraContactsActivity activity = Robolectric.buildActivity(ExtraContactsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.extrasMapContainer).getVisibility());
        // A one-element array lets the callback hand the map out; the callback runs when the
        // looper is idled next.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extrasContactMap)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rue de l'Exemple 1", map[0].getMarkers().get(0).getTitle());
        // The zoom is compared with zero tolerance because exactly 15 is expected.
        assertEquals(15, map[0].getCameraPosition().zoom, 0);
        assertTrue(map[0].isMyLocationEnabled());

        activity.findViewById(R.id.callButtonCentral).performClick();
        // The call button only opens a confirmation; nothing may start until its positive button
        // is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart drops the tel: scheme, leaving just the number to compare with the
        // string resource.
        assertEquals(app.getString(R.string.number_centrale), dial.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.callButtonPostePolice).performClick();
        // The negative button closes the dialog without dialing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactsWithoutPlayServicesShowNoMap() {
        ExtraContactsActivity activity = Robolectric.buildActivity(ExtraContactsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.extrasMapContainer).getVisibility());
    }

    @Test
    public void facebookPageLoadsAndTheAppOpensWhenInstalled() {
        ExtraFacebookActivity activity = Robolectric.buildActivity(ExtraFacebookActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.extraFacebookWebview);
        // Without the app installed, the page loads in the WebView and the open-in-app button
        // stays hidden.
        assertEquals("https://m.facebook.com/examplepage/", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.extraFacebookButtonContainer).getVisibility());

        install("com.facebook.katana");
        // The activity is built again so that its setup sees the package installed above.
        activity = Robolectric.buildActivity(ExtraFacebookActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.extraFacebookButtonContainer).getVisibility());
        activity.findViewById(R.id.extraFacebookButton).performClick();
        // Only the deep-link prefix is checked; the page address follows it.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("fb://facewebmodal/f?href="));
    }

    @Test
    public void facebookOfflineShowsTheConnectionError() {
        // Going offline before setup makes the error layout take the place of the web view.
        goOffline();
        ExtraFacebookActivity activity = Robolectric.buildActivity(ExtraFacebookActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error_connection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.extraFacebookWebview).getVisibility());
    }

    @Test
    public void airlinesListOpensTheDetailWithPhonesCheckInWebsiteAndAgent() throws Exception {
        ExtraAirlinesActivity list = Robolectric.buildActivity(ExtraAirlinesActivity.class).setup().get();
        // The list loads from the test network, so await waits for one airline to appear before
        // the other entries are checked.
        assertTrue(TestNetwork.await(() -> findText(list.getWindow().getDecorView(), "Summit Jet") != null));
        assertNotNull(findText(list.getWindow().getDecorView(), "Alpine Air"));

        tap(list, "Summit Jet");
        Intent open = shadowOf(list).getNextStartedActivity();
        // The airline id travels as a string extra, not a number.
        assertEquals("3", open.getStringExtra("arg_airline_id"));
        ExtraAirlineDetailActivity detail = Robolectric.buildActivity(ExtraAirlineDetailActivity.class, open).setup().get();
        assertEquals("Summit Jet", detail.getTitle().toString());
        assertEquals("Cargo", ((TextView) detail.findViewById(R.id.airlineTelNum3Desc)).getText().toString());
        assertEquals("Terminal Handling", ((TextView) detail.findViewById(R.id.airlineAgent)).getText().toString());
        assertEquals("https://summit.example", ((TextView) detail.findViewById(R.id.airlineWebLink)).getText().toString());
        assertEquals(app.getString(R.string.express_text_check), ((TextView) detail.findViewById(R.id.airlineBorneTexte)).getText().toString());

        detail.findViewById(R.id.airlineCheckInternet).performClick();
        assertEquals("https://summit.example/checkin", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.airlineTelNum2).performClick();
        // As in contacts, the phone number asks for confirmation first; only the positive button
        // starts the tel: intent.
        assertNull(shadowOf(detail).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:+00 100 000 113", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void airlineDetailHidesWhatTheAirlineLacks() throws Exception {
        ExtraAirlinesActivity list = Robolectric.buildActivity(ExtraAirlinesActivity.class).setup().get();
        assertTrue(TestNetwork.await(() -> findText(list.getWindow().getDecorView(), "Lakeside Airways") != null));

        ExtraAirlineDetailActivity lakeside = Robolectric.buildActivity(ExtraAirlineDetailActivity.class,
                new Intent(app, ExtraAirlineDetailActivity.class).putExtra("arg_airline_id", "2")).setup().get();
        // No kiosk and no online check-in: the check-in section goes; one phone only, no priority.
        assertEquals(View.GONE, lakeside.findViewById(R.id.airlineCheckInfo).getVisibility());
        assertEquals(View.VISIBLE, lakeside.findViewById(R.id.airlineTelNum1).getVisibility());
        assertEquals(View.GONE, lakeside.findViewById(R.id.airlineTelNum2).getVisibility());
        assertEquals(View.GONE, lakeside.findViewById(R.id.airlinePriorityInfo).getVisibility());
    }

    private static Menu toolbarMenu(Activity activity) {
        // Idles first, so any menu inflation the activity posted has run before the toolbar menu
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }

    @Test
    public void termsAreAcceptedOnTheFirstLaunch() {
        // from_first_launch set to true is the case in which the accept action is offered.
        ExtraConditionActivity activity = Robolectric.buildActivity(ExtraConditionActivity.class,
                new Intent(app, ExtraConditionActivity.class).putExtra("from_first_launch", true)).setup().get();
        WebView page = activity.findViewById(R.id.extra_conditions_webview);
        assertEquals(app.getString(R.string.extra_conditions_page_mobile), shadowOf(page).getLastLoadedUrl());

        // performIdentifierAction returns true only if a menu item with this id handled the
        // action.
        assertTrue(toolbarMenu(activity).performIdentifierAction(R.id.action_accept, 0));
        // Accepting stores the flag, starts MainActivity and finishes the terms screen.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("conditions_accepted", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsFromTheExtrasHaveNoAccept() {
        ExtraConditionActivity activity = Robolectric.buildActivity(ExtraConditionActivity.class).setup().get();
        // Opened without the extra, the terms screen shows no accept item.
        assertNull(toolbarMenu(activity).findItem(R.id.action_accept));
    }

    private static ExtrasActivity playAnniversary() {
        ExtrasActivity activity = Robolectric.buildActivity(ExtrasActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The row text is matched in upper case, the form in which the list shows it.
        tap(activity, activity.getString(R.string.gva_100_th_anniversary).toUpperCase());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gva100_fullscreen_view).getVisibility());
        // Advances the main looper's clock by 30 seconds, so everything posted with a delay up to
        // then has run before the overlay's buttons are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return activity;
    }

    @Test
    public void anniversaryOverlayPlaysThenScanOpensTheArScene() {
        ExtrasActivity activity = playAnniversary();
        activity.findViewById(R.id.button_scan_book).performClick();
        assertEquals(ARActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.backButton).performClick();
        // Back hides the overlay again.
        assertEquals(View.GONE, activity.findViewById(R.id.gva100_fullscreen_view).getVisibility());
    }

    @Test
    public void anniversaryScanOfflineAsksForInternet() {
        ExtrasActivity activity = playAnniversary();
        // Going offline only after the overlay is up means that only the scan press meets the
        // missing connection.
        goOffline();
        activity.findViewById(R.id.button_scan_book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The dialog's text is found with the same tree walk used for the screens.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.internet_needed)));
    }

    @Test
    public void linkEndingIn100ansScanOpensTheArSceneOnceTermsAreAccepted() {
        // setClass makes the link explicit for MainActivity while keeping the VIEW action and the
        // https data.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://airport.example/100ans-scan")).setClass(app, MainActivity.class);
        MainActivity first = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without accepted terms, the link leads only to the terms screen and the AR scene must
        // not follow it.
        assertEquals(ExtraConditionActivity.class.getName(), nextScreen(first).getComponent().getClassName());
        assertNull(nextScreen(first));

        // Committed synchronously before the second launch, so MainActivity reads the flag as
        // accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("conditions_accepted", true).commit();
        MainActivity accepted = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ARActivity.class.getName(), nextScreen(accepted).getComponent().getClassName());
    }
}
