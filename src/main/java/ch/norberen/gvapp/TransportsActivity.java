/*
 * Shows one of several transport screens, picked by the integer extra "arg_transport_type" that
 * onCreate reads: the main menu list, bus, train, taxi, shuttle, car rental or practical tips,
 * each with its own title. The list screens observe LiveData from TransportsViewModel. Each update
 * is turned into FlexibleAdapter items and passed to populateList, which builds the RecyclerView
 * adapter on its first call and swaps in new data after that. transportType is set once in
 * onCreate and read again by populateList, to choose the empty-result placeholder, and by finish,
 * to choose the exit animation.
 */
package ch.norberen.gvapp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.norberen.data.object.TPG;
import ch.norberen.data.object.Train;
import ch.norberen.data.pojo.PojoShuttle;

import app.ui.items.PoiItem;
import app.ui.items.TpgTransportItem;
import app.ui.items.TrainTransportItem;
import app.ui.items.TransportItem;
import app.viewmodel.TransportsViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper;
import eu.davidea.flexibleadapter.items.IFlexible;

import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.enums.Position;
import com.zapek.android.gvamobile.R;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TransportsActivity extends MainGvapp2Activity {

    private TransportsViewModel transportsViewModel;
    /**
     * Stays 0, the main list, when the intent has no extra. A value matching no switch case leaves
     * the screen with only its layout and no title.
     */
    private int transportType = 0;


    @Override
    public void finish() {
        // The override follows super.finish(), so it styles the closing of this activity. The main
        // list keeps the default transition.
        super.finish();

        if (transportType != 0) {
            overridePendingTransition(R.anim.activity_hold, R.anim.activity_out_reverse);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transports);

        // Only a launch that names a type calls setDirectBack; without the extra, the screen stays
        // on the main list.
        if (getIntent().hasExtra("arg_transport_type")) {
            setDirectBack();
            transportType = getIntent().getIntExtra("arg_transport_type", 0);
        }

        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        transportsViewModel = ViewModelProviders.of(this).get(TransportsViewModel.class);

        switch (transportType) {
            case 0:
                setTitle(R.string.title_activity_transports);
                // Each posted list of entries rebuilds the menu items through showMainEntries.
                transportsViewModel.getEntries().observe(this, new Observer<ArrayList<TransportsViewModel.TransportEntry>>() {
                    @Override
                    public void onChanged(ArrayList<TransportsViewModel.TransportEntry> transportEntries) {
                        showMainEntries(transportEntries);
                    }
                });

                transportsViewModel.setDataMainList();

                sendCurrentScreenToFirebaseAnalytics(this, "TransportsView");
                break;
            case 1:
                setTitle(R.string.title_activity_transports_bus);

                // Bus, train and shuttle views start with the loading layout visible. populateList
                // hands this layout to EmptyViewHelper on its first call.
                findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);

                setBackToolbar();
                transportsViewModel.getBusObserver().observe(this, new Observer<ArrayList<TPG>>() {
                    @Override
                    public void onChanged(ArrayList<TPG> arrivals) {
                        // A null delivery is ignored, so the current list or the loading layout
                        // stays. A non-null list is sorted in place by ascending departure_wait,
                        // e.g. waits 7, 2, 5 become 2, 5, 7.
                        if (arrivals != null) {
                            Collections.sort(arrivals, new Comparator<TPG>() {
                                @Override
                                public int compare(TPG lhs, TPG rhs) {
                                    return lhs.departure_wait - rhs.departure_wait;
                                }
                            });
                            showBusList(arrivals);
                        }
                    }
                });

                transportsViewModel.setAutoUpdateTPGData();

                sendCurrentScreenToFirebaseAnalytics(this, "TransportBusView");

                break;

            case 2:
                setTitle(R.string.title_activity_transports_train);

                findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);

                setBackToolbar();
                transportsViewModel.getTrainObserver().observe(this, new Observer<ArrayList<Train>>() {
                    @Override
                    public void onChanged(ArrayList<Train> trains) {
                        // The list is sorted in place in ascending natural order of time before it
                        // becomes items.
                        Collections.sort(trains, new Comparator<Train>() {
                            @Override
                            public int compare(Train lhs, Train rhs) {
                                return lhs.time.compareTo(rhs.time);
                            }
                        });
                        showTrainList(trains);
                    }
                });

                transportsViewModel.setAutoUpdateTrainData();

                sendCurrentScreenToFirebaseAnalytics(this, "TransportTrainView");

                break;

            case 3:
                setTitle(R.string.title_activity_transports_taxis);

                setBackToolbar();
                // Taxi and tips show a static inflated layout inside the shared scroll view
                // instead of the RecyclerView.
                showTaxiView();

                sendCurrentScreenToFirebaseAnalytics(this, "TransportTaxiView");
                break;


            case 4:
                setTitle(R.string.title_activity_transports_shuttles);

                findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);

                setBackToolbar();

                // Shuttle results arrive as RealmResults and are shown in the order they are
                // delivered, without sorting.
                transportsViewModel.subscribeToShuttle();

                transportsViewModel.getShuttleDataObservable().observe(this, new Observer<RealmResults<PojoShuttle>>() {
                    @Override
                    public void onChanged(RealmResults<PojoShuttle> shuttles) {
                        showShuttleList(shuttles);
                    }
                });
                sendCurrentScreenToFirebaseAnalytics(this, "TransportShuttleView");
                break;
            case 5:
                // Car rental only sets the title and toolbar; neither the list nor the scroll view
                // is filled.
                setTitle(R.string.title_activity_carrental);
                setBackToolbar();
                sendCurrentScreenToFirebaseAnalytics(this, "TransportRentalView");
                break;

            case 6:
                setTitle(R.string.title_activity_transports_practical);
                setBackToolbar();
                showTipsView();
                sendCurrentScreenToFirebaseAnalytics(this, "TransportTipsView");
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A ScrollView accepts only one child, so this method and showTaxiView may each run at
     * most once per activity, and never both.
     */
    private void showTipsView() {
        ScrollView simpleScrollView = findViewById(R.id.simple_scrollview);
        simpleScrollView.setVisibility(View.VISIBLE);
        LayoutInflater vi = getLayoutInflater();
        // With a null root the inflater ignores the layout_* attributes on the inflated root, and
        // addView gives it the ScrollView's default params.
        View v = vi.inflate(R.layout.view_transport_tips, null);
        simpleScrollView.addView(v);
    }

    private void showTrainList(ArrayList<Train> trains) {

        // Does not touch list visibility itself; populateList sets it, with sticky headers enabled
        // for train rows.
        ArrayList<IFlexible> trainItems = new ArrayList<>();
        for (Train train : trains) {
            trainItems.add(new TrainTransportItem(this, train));
        }

        populateList(trainItems, true);
    }

    private void showShuttleList(RealmResults<PojoShuttle> shuttles) {
        // The shuttle and main screens make the list visible before populateList runs. For these
        // types an empty result still keeps the list visible and the placeholder hidden.
        findViewById(R.id.transportsList).setVisibility(View.VISIBLE);
        ArrayList<IFlexible> shuttleItems = new ArrayList<>();
        for (PojoShuttle shuttle : shuttles) {
            PoiItem poiItem = new PoiItem(this, shuttle.getAsPoi());
            poiItem.setCatId(-10);
            shuttleItems.add(poiItem);
        }

        populateList(shuttleItems, false);
    }

    private void showMainEntries(ArrayList<TransportsViewModel.TransportEntry> entries) {
        findViewById(R.id.transportsList).setVisibility(View.VISIBLE);
        ArrayList<IFlexible> transportItems = new ArrayList<>();

        for (TransportsViewModel.TransportEntry entry : entries) {
            transportItems.add(new TransportItem(this, entry));
        }

        populateList(transportItems, false);
    }

    private void showTaxiView() {
        ScrollView simpleScrollView = findViewById(R.id.simple_scrollview);
        simpleScrollView.setVisibility(View.VISIBLE);
        LayoutInflater vi = getLayoutInflater();
        View v = vi.inflate(R.layout.view_transport_taxi, null);
        simpleScrollView.addView(v);

    }


    /**
     * Opens url in an in-app web view styled with the app colours and the two named fonts, with a
     * progress bar on top. Its only caller is the ClickableSpan built in linkifyText.
     */
    private void openWebPage(String url) {

        FinestWebView.Builder builder = new FinestWebView.Builder(TransportsActivity.this);
        builder.iconDefaultColorRes(android.R.color.white);
        builder.showIconBack(true);
        builder.setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down);
        builder.titleColorRes(android.R.color.white);
        builder.urlColorRes(android.R.color.white);
        builder.stringResRefresh(R.string.gva_refresh);
        builder.toolbarColor(getResources().getColor(R.color.colorPrimary));
        builder.statusBarColorRes(R.color.colorPrimaryDark);
        builder.stringResShareVia(R.string.gva_share);
        builder.showSwipeRefreshLayout(false);
        builder.stringResCopyLink(R.string.gva_copy_link);
        builder.stringResOpenWith(R.string.gva_open_with);
        builder.titleFont("universcom47lightcondensed");
        builder.urlFont("universcom57condensed");
        builder.titleDefault("CFF");
        builder.showProgressBar(true);
        builder.progressBarColor(getResources().getColor(R.color.colorPrimary));
        builder.progressBarPosition(Position.TOP_OF_WEBVIEW);
        builder.progressBarHeight(22);
        builder.show(url);

    }


    private void showBusList(ArrayList<TPG> arrivals) {

        // Items keep the order sorted by departure_wait in onCreate's observer.
        ArrayList<IFlexible> busItems = new ArrayList<>();
        for (TPG tpg : arrivals) {
            busItems.add(new TpgTransportItem(this, tpg));
        }

        populateList(busItems, true);
    }

    private void populateList(ArrayList<IFlexible> items, boolean sticky) {

        RecyclerView list = findViewById(R.id.transportsList);
        // Only the bus and train screens swap the list for a placeholder when empty. The icon and
        // the text depend on which of the two is shown.
        if (items.isEmpty()) {
            if (transportType == 2 || transportType == 1) {

                AppCompatImageView imgNoResults = findViewById(R.id.no_transport_placeholder_icon);
                imgNoResults.setImageResource(transportType == 2 ? R.drawable.ic_no_train_placeholder : R.drawable.ic_no_bus_placeholder);

                AppCompatTextView txtNoResults = findViewById(R.id.no_transport_placeholder_body);

                txtNoResults.setText(linkifyText(getString(transportType == 2 ? R.string.no_transport_placeholder_body_train : R.string.no_transport_placeholder_body)), TextView.BufferType.SPANNABLE);
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                txtNoResults.setMovementMethod(LinkMovementMethod.getInstance());

                findViewById(R.id.no_transport_placeholder).setVisibility(View.VISIBLE);
                findViewById(R.id.transportsList).setVisibility(View.GONE);
            } else {
                findViewById(R.id.transportsList).setVisibility(View.VISIBLE);
                findViewById(R.id.no_transport_placeholder).setVisibility(View.GONE);

            }
        } else {
            findViewById(R.id.transportsList).setVisibility(View.VISIBLE);
            findViewById(R.id.no_transport_placeholder).setVisibility(View.GONE);
        }

        // The null check makes the layout manager and the divider decoration be added once, so
        // repeated updates do not stack dividers.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(this));
            FlexibleItemDecoration divider = new FlexibleItemDecoration(this);
            divider.withDivider(R.drawable.divider_flight_list);
            list.addItemDecoration(divider);
        }
        FlexibleAdapter adapter = (FlexibleAdapter) list.getAdapter();
        // The adapter is created once, together with its EmptyViewHelper. Later updates reuse it,
        // so the helper stays bound to the same adapter.
        if (adapter == null) {
            adapter = new FlexibleAdapter<>(items);
            EmptyViewHelper.create(adapter, findViewById(R.id.loading_layout));
            list.setAdapter(adapter);
        } else {
            // false turns off animations while the new items replace the old set.
            adapter.updateDataSet(items, false);
        }

        // Sticky headers are re-enabled on every sticky update; non-sticky calls never turn them
        // off.
        if (sticky) {
            adapter.setDisplayHeadersAtStartUp(true);
            adapter.setStickyHeaders(true);
        }
    }

    // Turns the text between two '*' markers into a clickable link and removes the markers.
    private SpannableString linkifyText(String origin) {
        // With no '*' or only one, the text comes back without spans, so no link is shown.
        final int startIndex = origin.indexOf('*');
        if (startIndex == -1) {
            return new SpannableString(origin);
        }
        final int endIndex = origin.indexOf('*', startIndex + 1);
        if (endIndex == -1) {
            return new SpannableString(origin);
        }
        // The marked text itself is the address passed to openWebPage. For "x *abc* y": startIndex
        // 2, endIndex 6, url "abc", newString "x abc y", linkEnd 5, so the spans cover [2,5),
        // which is "abc".
        final String url = origin.substring(startIndex + 1, endIndex);
        final String newString = origin.replaceAll("[*]", "");
        // Both markers are removed, so the link ends one character before the closing marker's index.
        final int linkEnd = endIndex - 1;
        SpannableString spanString = new SpannableString(newString);
        // The colour, the underline and the click span share one range. The first two only style
        // the text; clicks come from the ClickableSpan.
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), startIndex, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(url);
            }
        };
        spanString.setSpan(cs, startIndex, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }


}
