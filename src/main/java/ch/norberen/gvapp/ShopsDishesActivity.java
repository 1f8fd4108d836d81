/*
 * Lists dishes from the DishesViewModel in a vertical RecyclerView with dividers. Every emission
 * of the Realm results becomes a fresh list of DishItem objects, and showDishes installs a
 * FlexibleAdapter on the first call and replaces that adapter's data set without animation after
 * that.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.norberen.data.pojo.PojoDish;

import com.zapek.android.gvamobile.R;

import app.ui.items.DishItem;
import app.viewmodel.DishesViewModel;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;

public class ShopsDishesActivity extends Gvapp2Activity {
    private DishesViewModel viewModel;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_dishes);

        setBackToolbar();

        viewModel = ViewModelProviders.of(this).get(DishesViewModel.class);

        viewModel.getDishesDataObservable().observe(this, new Observer<RealmResults<PojoDish>>() {
            @Override
            public void onChanged(RealmResults<PojoDish> dishes) {
                showDishes(dishes);
            }
        });
    }

    @Override
    protected void onResume () {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "ShopsDishesView");
    }

    /**
     * An empty result gives an empty adapter rather than skipping the update.
     */
    private void showDishes(RealmResults<PojoDish> dishes) {
        ArrayList<DishItem> items = new ArrayList<>();
        for(PojoDish t : dishes) {
            DishItem item = new DishItem(this, t);
            items.add(item);
        }

        // Check if we already set the adapter
        RecyclerView recyclerView = findViewById(R.id.recycler_dishes);
        // The layout manager serves as a first-call flag, so the divider decoration is added once
        // instead of a new one being stacked on every update.
        if(recyclerView.getLayoutManager() == null) {
            // Layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            FlexibleItemDecoration did = new FlexibleItemDecoration(this);
            did.withDivider(R.drawable.divider_flight_list);
            recyclerView.addItemDecoration(did);
        }

        FlexibleAdapter adapter = (FlexibleAdapter) recyclerView.getAdapter();

        if (adapter == null) {
            // Create the adapter
            adapter = new FlexibleAdapter(items);
            recyclerView.setAdapter(adapter);
        }
        else {
            // Update the adapter
            adapter.updateDataSet(items, false);
        }

        // Set after every update, not only when the adapter is created.
        adapter.setDisplayHeadersAtStartUp(true);
    }
}
