/*
 * Lists airlines from the view model's observable and rebuilds the rows each time the results
 * change. Items are sorted by name, ignoring case, before reaching the recycler. The recycler's
 * layout manager and divider are added once. Its adapter is created on the first load and fed new
 * data afterwards.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.AirlineItem;
import app.viewmodel.AirlinesViewModel;

import ch.norberen.data.pojo.PojoAirline;

import com.zapek.android.gvamobile.R;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Liste des aéroligne Extra
 */
public class ExtraAirlinesActivity extends Gvapp2Activity {

    /**
     * Supplies the live airline results, observed for as long as this activity's lifecycle allows.
     */
    private AirlinesViewModel airlinesViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_extra_airlines);
        super.setBackToolbar();

        airlinesViewModel = ViewModelProviders.of(this).get(AirlinesViewModel.class);
        airlinesViewModel.getAirlinesDataObservable().observe(this, new Observer<RealmResults<PojoAirline>>() {
            @Override
            public void onChanged(RealmResults<PojoAirline> airlines) {
                loadAirlines(airlines);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this,"ExtraAirlineView");
    }


    /**
     * Builds one row per airline with no filtering; copying into a list lets the rows be sorted
     * apart from the query results.
     */
    private void loadAirlines(RealmResults<PojoAirline> airlines) {
        ArrayList<AirlineItem> airlineItems = new ArrayList<>();
        for (PojoAirline airline : airlines) {
            AirlineItem item = new AirlineItem(this, airline);
            airlineItems.add(item);

        }

        //*** Trie items en Ordre alphanumerique **************************
        Collections.sort(airlineItems, new Comparator<AirlineItem>() {
            @Override
            public int compare(AirlineItem b1, AirlineItem b2) {
                // A case-insensitive comparison puts "alpha" before "Beta", whereas plain
                // compareTo would put it after, since uppercase letters sort first.
                return b1.getItem().getName().compareToIgnoreCase(b2.getItem().getName());
            }
        });
        setupRecycler(airlineItems);
    }


    private void setupRecycler(ArrayList<AirlineItem> items) {
        RecyclerView recyclerView = findViewById(R.id.airlinesRecyclerview);

        // A null layout manager marks the first call, so the divider is added once and not stacked
        // on later refreshes.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            FlexibleItemDecoration divider = new FlexibleItemDecoration(this);
            divider.withDivider(R.drawable.divider_flight_list);

            recyclerView.addItemDecoration(divider);
        }
        eu.davidea.flexibleadapter.FlexibleAdapter adapter = (eu.davidea.flexibleadapter.FlexibleAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new eu.davidea.flexibleadapter.FlexibleAdapter<>(items);
            recyclerView.setAdapter(adapter);
        } else {
            // Later results replace the adapter's whole data set, and false turns off animation of
            // the change.
            adapter.updateDataSet(items, false);
        }

    }
}
