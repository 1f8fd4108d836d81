/*
 * Runs the main flight screen: departure and arrival lists in tabs with pull-to-refresh and
 * search, boarding-pass scanning that finds and follows a flight, and start-up tasks. onCreate
 * creates the FlightSearchViewModel first, because the refresh, search and scan paths all use it.
 * It then starts the data manager, sends a fresh process to the conditions screen or registers the
 * push token, and builds the views. onResume clears the application's launch flag after the
 * first-launch UI work and passes the intent to dynamic link lookup, which reports back through
 * this class's onSuccess. Scan results return through onActivityResult and are matched to a flight
 * or opened as a link.
 */
package ch.norberen.gvapp;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import flight.ui.DepartureArrivalPagerAdapter;
import survey.ui.SurveyBottomSheet;
import app.util.RatingPrompt;
import app.viewmodel.FlightSearchViewModel;
import ch.norberen.data.ApiLoader;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.object.BoardingPassBarcodeInfo;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.fragment.FlightListFragment;
import ch.norberen.ui.AkTabLayout;
import ch.norberen.ui.CustomRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.search.material.library.MaterialSearchView;
import com.zapek.android.gvamobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends MainGvapp2Activity implements OnSuccessListener<PendingDynamicLinkData> {


    private DepartureArrivalPagerAdapter flightPagerAdapter;

    private ViewPager flightPager;

    private CustomSwipeRefreshLayout swipeRefreshLayout;

    private CustomRefreshLayout customRefreshLayout;

    private MaterialSearchView searchView;

    private FlightSearchViewModel flightViewModel;

    /**
     * Must run after flightViewModel is assigned, since the refresh listener calls it.
     */
    private void setupViews(){
        flightPager = findViewById(R.id.flight_pager);
        swipeRefreshLayout = findViewById(R.id.swipelayout);

        flightPagerAdapter = new DepartureArrivalPagerAdapter(getSupportFragmentManager());
        flightPager.setAdapter(flightPagerAdapter);

        AkTabLayout tabLayout = findViewById(R.id.flight_tabs);
        tabLayout.setupWithViewPager(flightPager);

        // Reselecting a tab scrolls its list back to the next flight
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            public void onTabUnselected(TabLayout.Tab tab) {}

            public void onTabReselected(TabLayout.Tab tab) {
                // The cast assumes every page the adapter returns is a FlightListFragment.
                if (flightPager.getAdapter() != null) {
                    ((FlightListFragment) flightPager.getAdapter().instantiateItem(flightPager, tab.getPosition())).setNextFlightOnTop();
                }
            }

            public void onTabSelected(TabLayout.Tab tab) {
            }
        });

        customRefreshLayout = new CustomRefreshLayout(this);

        // The refresh layout
        swipeRefreshLayout.setCustomHeadview(customRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The time is recorded before the request starts, so canRefresh blocks another
                // pull for ten seconds even while this one is still running.
                customRefreshLayout.setTimeLastRefresh(new Date());
                flightViewModel.refreshFlightData(new GvappDataManager.OnRefreshFlight(){
                    @Override
                    public void onRefreshed() {
                        // runOnUiThread covers a callback delivered on another thread, and the
                        // Handler is created inside it so it binds to the main looper; the spinner
                        // then stays for 500 ms after the data arrives.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (swipeRefreshLayout != null){
                                                    swipeRefreshLayout.refreshComplete();
                                                }
                                            }
                                        });
                                    }
                                },500);

                            }
                        });
                    }
                });

            }
        });

        swipeRefreshLayout.setRefreshCheckHandler(new CustomSwipeRefreshLayout.RefreshCheckHandler() {
            @Override
            public boolean canRefresh() {
                // Allows a pull when there was no refresh yet, or when the last one began at least
                // 10000 ms ago; for example, a refresh 7 s ago gives 7000 < 10000, so the pull is
                // refused.
                Date lastRefresh = customRefreshLayout.getTimeLastRefresh();
                if (lastRefresh == null) {
                    return true;
                }
                Date currentDate = new Date();
                if ((currentDate.getTime() - lastRefresh.getTime()) >= 10000) {
                    return true;
                }
                return false;
            }
        });
    }

    /*
        May 2024 Survey
     */
    private void showMay24SurveyDialog() {
        // The tag lookup stops a second sheet from stacking when one is already attached to the
        // fragment manager.
        if (getSupportFragmentManager().findFragmentByTag("May24SurveyBottomSheet") != null) return;
        DialogFragment mkBottomSheet = new SurveyBottomSheet();
        mkBottomSheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        mkBottomSheet.show(getSupportFragmentManager(), "May24SurveyBottomSheet");
    }

    /**
     * Launch Barcode Scanner
     */
    private void startBarcodeScan(){
        ArrayList<String> formats = new ArrayList<>();

        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setCaptureActivity(BarcodeCaptureActivity.class);
        scanIntegrator.setOrientationLocked(false);
        scanIntegrator.setDesiredBarcodeFormats(formats);
        // Uses camera id 0 with unlocked orientation; the result comes back in onActivityResult
        // and is read through IntentIntegrator.parseActivityResult.
        scanIntegrator.setCameraId(0);

        scanIntegrator.initiateScan();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first recognized phrase is submitted as the search query; execution then continues
        // to the scan parsing below.
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                String searchWrd = results.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, true);
                }
            }
        }

        // parseActivityResult returns null when the request code is not the scanner's, so other
        // results skip this block.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanningResult != null) {
            String scanContents = scanningResult.getContents();
            // Null contents means the scan was cancelled or returned nothing.
            if (scanContents == null){
                return;
            }

            // When no boarding-pass fields can be extracted, the else branch tries the raw text as
            // an airport link.
            BoardingPassBarcodeInfo bpInfo = new BoardingPassBarcodeInfo(scanContents);
            if (bpInfo.isDataExtracted()){
                // Only passes with GVA as origin or destination are looked up; any other pass is
                // first tried as an airport link and otherwise rejected with a toast.
                if ( !(bpInfo.getFromCity().equals("GVA") || bpInfo.getToCity().equals("GVA"))){
                    if(!openGvaLink(scanContents)){
                        Toast.makeText(this, this.getResources().getString(R.string.boarding_pass_scan_wrong_city), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // GVA as origin means the lookup searches departures; otherwise it searches
                // arrivals.
                boolean isDeparture = bpInfo.getFromCity().equals("GVA");

                // Carrier and number are joined directly, e.g. carrier "LX" and number "1234" give
                // "LX1234".
                String flightNumber = bpInfo.getCarrier()+bpInfo.getFlightNumber();
                if (!bpInfo.isValideDate()){
                    Toast.makeText(this, this.getResources().getString(R.string.boarding_pass_scan_not_available), Toast.LENGTH_LONG).show();
                    return;
                }
                // The voucher request goes out for every valid GVA pass, whether or not a flight
                // is found below.
                GvappDataManager.getInstance().requestMonzoonVoucher(flightNumber, bpInfo.getFlightDate());
                PojoFlight pFlight = flightViewModel.getFlight(flightNumber, bpInfo.getFlightDate(), isDeparture);
                // For an arrival, the check uses the public arrival time when set, else the
                // scheduled one. If that time is more than 7200 s in the past, the lookup is
                // repeated one day after it; e.g. an arrival at 10:00 checked at 13:00 gives 10800
                // > 7200, so the next day's flight is searched.
                if(pFlight != null && !isDeparture && (pFlight.getPublic_arrival() != null || pFlight.getScheduled_arrival() != null)) {
                    Date checkDate;
                    if (pFlight.getPublic_arrival() != null) {
                        checkDate = pFlight.getPublic_arrival();
                    } else {
                        checkDate = pFlight.getScheduled_arrival();
                    }

                    Date now = new Date();

                    long dSecondsLate = (now.getTime() - checkDate.getTime()) / 1000;
                    if (dSecondsLate > 7200) {
                        // 1000*60*60*24 is one day in milliseconds (86,400,000), which still fits
                        // in an int; setTime is applied to the date from getFlightDate, which the
                        // repeated lookup then reads.
                        bpInfo.getFlightDate().setTime(checkDate.getTime() + 1000 *60*60*24);
                        pFlight = flightViewModel.getFlight(flightNumber, bpInfo.getFlightDate(),false);

                    }
                }
                if (pFlight != null){
                    // A found flight is followed and then opened in FlightDetailActivity with its
                    // id under "flight_id"; CLEAR_TOP closes activities above an existing instance
                    // in the task.
                    flightViewModel.followFlight(pFlight.getFlight_id());

                    Bundle bundle = new Bundle();
                    bundle.putLong("flight_id", pFlight.getFlight_id());

                    Intent intent = new Intent(this, FlightDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }else {
                    Toast.makeText(this, this.getResources().getString(R.string.boarding_pass_scan_not_found), Toast.LENGTH_LONG).show();
                }
            }else {
                // An unparsed barcode can still be an airport link; only when it is not does the
                // unreadable-barcode toast appear.
                if (!openGvaLink(scanContents)) {
                    Toast.makeText(this, this.getResources().getString(R.string.boarding_pass_scan_barcode_not_readable), Toast.LENGTH_LONG).show();
                }
            }
        }else if (scanningResult != null){
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

    }

    @Override
    public void onBackPressed() {
        // An open search closes first; otherwise the base class handles the menu, the cards and
        // the double-press exit.
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(ch.norberen.aklibrary.R.layout.activity_main);

        // The launch flag is still true here in a fresh process, because onResume, which clears
        // it, runs after onCreate; recreating this activity later in the same process skips the
        // block.
        Gvapp2Application mInstance = ((Gvapp2Application) getApplication());

        flightViewModel = ViewModelProviders.of(this).get(FlightSearchViewModel.class);

        startUpDataManager();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        boolean conditions_accepted = prefs.getBoolean("conditions_accepted", false);
        if (mInstance.isAppJustLaunch()){
            if(!conditions_accepted){
                // showConditionsScreen starts ExtraConditionActivity and finishes this activity.
                showConditionsScreen();
            }else {
                setLogoShouldAnnimate(true);
            }

            String firebaseToken = FirebaseInstanceId.getInstance().getToken();
            // Token registration and resending followed flights happen only when a token is
            // already available; a null token skips all three calls.
            if (firebaseToken != null){
                GvappDataManager.getInstance().setFirebaseToken(firebaseToken);
                GvappDataManager.getInstance().registerFCMToken();
                GvappDataManager.getInstance().sendAllFollowedFlights();
            }
        }
        // Boarding pass hint overlay
        showBoardingPassHint();

        setupViews();
        // Must run in onCreate, since onCreateOptionsMenu, called later, dereferences searchView.
        setupSearchView();
        showMay24SurveyIfDue();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // searchView is assigned by setupSearchView during onCreate.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flightPagerAdapter = null;
    }

 

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_scan) {
            startBarcodeScan();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    protected void onResume(){
        super.onResume();

        sendCurrentScreenToFirebaseAnalytics(this, "FlightsView");

        Gvapp2Application mInstance = ((Gvapp2Application) getApplication());
        // The first resume in a process clears the flag, so opening the menu, the rating prompt
        // and the wifi button setup run once per process start.
        if (mInstance.isAppJustLaunch()){
            ((Gvapp2Application) getApplication()).setAppLaunched();
            slidingContent.openMenu(false);
            setupRatingPrompt();
            menuFragment.setWifiConnectionButton();
        }
        // Dynamic links are read only after the conditions are accepted; the result is delivered
        // to onSuccess below.
        if(getIntent() != null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean conditions_accepted = prefs.getBoolean("conditions_accepted", false);
            if(conditions_accepted){
                // Use the api to get data from link
                FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(MainActivity.this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Marks the start as a first launch and finishes this activity, so going back from the
     * conditions screen does not return here.
     */
    protected void showConditionsScreen(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_first_launch", true);

        Intent intent = new Intent(this, ExtraConditionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    // Shows the survey sheet during its date range, once
    private void showMay24SurveyIfDue(){
        // The window bounds are fixed in GMT+2 wall time, whatever the device zone. after and
        // before make both ends exclusive, and hasShowMay24Survey decides whether the sheet still
        // appears inside the window.
        Date currentDate = new Date();

        Calendar surveyStart = Calendar.getInstance(TimeZone.getTimeZone("GMT+2"));
        surveyStart.set(2024, 4, 8, 0, 1, 0);
        Date surveyStartDate = surveyStart.getTime();

        Calendar surveyEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+2"));
        surveyEnd.set(2024, 4, 16, 23, 59, 0);
        Date surveyEndDate = surveyEnd.getTime();

        if (currentDate.after(surveyStartDate) && currentDate.before(surveyEndDate)){
            if(!GvappDataManager.getInstance().hasShowMay24Survey()){
                showMay24SurveyDialog();
            }
        }
    }

    /*
        Rating prompt
     */
    private void setupRatingPrompt(){
        // RatingPrompt is told about the launch first, then checks the rating layout.
        RatingPrompt.app_launched(this);
        RelativeLayout layout = findViewById(R.id.rating_layout);
        RatingPrompt.checkRatedView(this, layout);
    }

    private void showBoardingPassHint(){
        final ViewGroup container = findViewById(R.id.boarding_pass_hint_container);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean boarding_hint_shown = prefs.getBoolean("boarding_pass_hint_shown", false);

        // Until OK is tapped, the overlay appears on every onCreate. The empty listener on the
        // container consumes taps so the views beneath it don't react.
        if(!boarding_hint_shown){
            container.setVisibility(ViewGroup.VISIBLE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Nothing happen when clicking on container
                }
            });

            ViewGroup buttonok = findViewById(R.id.boarding_pass_hint_ok);
            buttonok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    container.setVisibility(ViewGroup.GONE);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("boarding_pass_hint_shown", true);
                    // apply updates the in-memory value at once and writes to disk in the
                    // background.
                    editor.apply();

                }
            });
        }
    }

    

    /*
        Search
     */
    private void clearFlightSearch(){
        flightViewModel.setFlightSearch(null);
    }

    private void setupSearchView(){
        searchView = findViewById(R.id.search_view);

        searchView.setBackgroundColor(getResources().getColor(R.color.research_color));
        searchView.setBackIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        searchView.setVoiceIcon(getResources().getDrawable(R.drawable.ic_keyboard_voice));
        searchView.setHintTextColor(getResources().getColor(android.R.color.white));
        searchView.setTextColor(getResources().getColor(android.R.color.white));
        searchView.setHint(getResources().getString(R.string.place_autocomplete_search_hint));
        searchView.setVoiceHint(getResources().getString(R.string.hint_prompt));
        searchView.setCloseIcon(getResources().getDrawable(R.drawable.flight_details_close));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A null or empty query becomes null, which clears the filter just as
                // clearFlightSearch does; any other text is lower-cased, e.g. "LX12" becomes
                // "lx12".
                query = (query != null && !query.equals("") ? query.toLowerCase() : null);
                flightViewModel.setFlightSearch(query);

                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Uses the same rule as submit, so the filter follows each keystroke.
                newText = (newText != null && !newText.equals("") ? newText.toLowerCase() : null);
                flightViewModel.setFlightSearch(newText);
                return true;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            //If closed Search View ,the search string will be empty
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search view removes the filter, so the lists show all flights again.
                clearFlightSearch();
            }
        });

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
    }

    private void startUpDataManager(){
        GvappDataManager.getInstance().startUp(new GvappDataManager.StartupCallback(){
            @Override
            public void onMigration(final ApiLoader.StartupLoader startupData) {
                // The dialog is built here but shown through runOnUiThread, which covers a
                // callback delivered on another thread; it cannot be cancelled, so the user must
                // choose a button.
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(startupData.migration.message);
                builder.setCancelable(false);

                builder.setPositiveButton(
                        MainActivity.this.getResources().getString(R.string.migration_positiv),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final String appPackageName = MainActivity.this.getPackageName();
                                try {
                                    // Opens the server-given store_url; if no activity can handle
                                    // it, it falls back to the Play Store page for this app's own
                                    // package.
                                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(startupData.migration.store_url)));
                                } catch (ActivityNotFoundException anfe) {
                                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });

                // A mandatory migration gets only the positive button, so with cancelling disabled
                // the dialog cannot be dismissed.
                if (!startupData.migration.mandatory){
                    builder.setNegativeButton(
                            MainActivity.this.getResources().getString(R.string.migration_negativ),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                }

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }

            @Override
            public void onSuccess(ApiLoader.StartupLoader startupData) {
                if (startupData.services != null){
                    // Stores the server's christmas_mode under the resource-defined preference key
                    // only when a services block is present; commit writes synchronously.
                    PreferenceManager
                            .getDefaultSharedPreferences(MainActivity.this)
                            .edit()
                            .putBoolean(getResources().getString(R.string.pref_xmass_activated), startupData.services.christmas_mode)
                            .commit();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onSuccess(PendingDynamicLinkData dynamicLinkData) {
        // Null means the intent carried no dynamic link.
        if (dynamicLinkData == null) {
            return;
        }

        String deepLink = dynamicLinkData.getLink().toString();
        String[] linkSplitted = deepLink.split("/");
        // Only a link whose last path segment is exactly "100ans-scan" opens ARActivity; split
        // drops trailing empty strings, so a trailing slash still matches. setIntent(null) makes
        // the next onResume's null check skip the same link.
        if (linkSplitted.length > 0 && linkSplitted[linkSplitted.length - 1].contentEquals("100ans-scan")){
            setIntent(null);
            Intent intent = new Intent(this, ARActivity.class);
            startActivity(intent);
        }
    }

    private boolean openGvaLink(String scanContents){
        if (scanContents.contains("airport.example/")){
            String url = scanContents;
            if (!url.contains("http://") && !url.contains("https://")){
                url = "https://"+ url;
            }
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
            return true;
        }
        return false;
    }
}
