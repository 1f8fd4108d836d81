/*
 * Lists offers, held as POI records in Realm results from the OffersViewModel, in a vertical
 * RecyclerView. Each emission becomes a new list of PoiItem objects; the first creates the
 * FlexibleAdapter, and later ones replace its data set without animation.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.norberen.data.pojo.PojoPoi;

import com.zapek.android.gvamobile.R;

import app.ui.items.PoiItem;
import app.viewmodel.OffersViewModel;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;

public class ShopsOffersActivity extends Gvapp2Activity {
    private OffersViewModel viewModel;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_offers);

        setBackToolbar();

        viewModel = ViewModelProviders.of(this).get(OffersViewModel.class);

        viewModel.getOffersDataObservable().observe(this, new Observer<RealmResults<PojoPoi>>() {
            @Override
            public void onChanged(RealmResults<PojoPoi> offers) {
                showOffers(offers);
            }
        });

    }

    @Override
    protected void onResume () {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "ShopsOffersView");
    }

    /**
     * Runs on the UI thread, where the observer is called; each offer maps to one item in result
     * order.
     */
    private void showOffers(RealmResults<PojoPoi> offers) {
        ArrayList<PoiItem> items = new ArrayList<>();
        for(PojoPoi t : offers) {
            items.add(new PoiItem(this, t));
        }

        // Check if we already set the adapter
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // A missing layout manager marks the first call; unlike the dishes screen, no divider
        // decoration is added.
        if(recyclerView.getLayoutManager() == null) {
            // Layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        FlexibleAdapter adapter = (FlexibleAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            // Create the adapter
            recyclerView.setAdapter(new FlexibleAdapter(items));
        }
        else {
            // Update the adapter
            adapter.updateDataSet(items, false);
        }
    }
}
