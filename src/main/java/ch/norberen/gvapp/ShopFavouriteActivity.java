/*
 * Lists the user's favorite POIs and opens the detail screen for the one tapped. Each onResume
 * asks the view model for the favorites again and turns them into PoiItems, so changes made on the
 * detail screen show up on return. setItems sets up the RecyclerView on first use and afterwards
 * only swaps the adapter's data.
 */
package ch.norberen.gvapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.norberen.data.pojo.PojoPoi;

import com.zapek.android.gvamobile.R;

import app.ui.items.PoiItem;
import app.viewmodel.FavoritesViewModel;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper;

import io.realm.RealmResults;

import java.util.ArrayList;

public class ShopFavouriteActivity extends Gvapp2Activity {

    private FavoritesViewModel viewModel;

    /**
     * Only POIs with at least one category are listed. Each item takes its category id and type
     * from the main parent of the POI's first category, and POIs without a category are left out.
     */
    private void loadFavourites(RealmResults<PojoPoi> favourites)
    {
        //
        // load all favorites
        //
        ArrayList<PoiItem> favouriteItems = new ArrayList<PoiItem>();

        if (favourites != null) {
            for (PojoPoi poi : favourites) {
                PoiItem singleItem = new PoiItem(this, poi);
                if ((poi.getCategory() != null) && (poi.getCategory().size() > 0))
                {
                    singleItem.setCatId(viewModel.getMainParentCatId(poi.getCategory().get(0).getId()));
                    singleItem.setCatType(viewModel.getMainParentCatType(poi.getCategory().get(0).getId()));
                    singleItem.setmCustomOnClickListener(new PoiItem.OnPoiClickListener(){

                        @Override
                        public void OnPoiClick(PojoPoi poi) {

                            Intent intent = new Intent(ShopFavouriteActivity.this, ShopDetailActivity.class);
                            // CLEAR_TOP reuses an existing ShopDetailActivity in the back stack
                            // and removes the screens above it, instead of stacking another copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Only the id is passed, so the detail screen loads the POI through
                            // its view model observable and also shows offers and dishes.
                            intent.putExtra("arg_poi_id", poi.getId());
                            startActivity(intent);
                        }
                    });
                    favouriteItems.add(singleItem);
                }
            }
        }

        setItems(favouriteItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_favourite);

        ViewModelProvider provider = ViewModelProviders.of(this);
        viewModel = provider.get(FavoritesViewModel.class);

        setBackToolbar();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Loading here instead of in onCreate picks up favorites added or removed on the detail
        // screen.
        loadFavourites(viewModel.getFavouritePois());

        //
        // log current page in firebase analytics
        //
        sendCurrentScreenToFirebaseAnalytics(this, "ShopFavouriteView");
    }

    private void setItems(ArrayList<PoiItem> items)
    {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        // A null layout manager means this is the first call, so the divider decoration is added
        // only once.
        if (recyclerView.getLayoutManager() == null)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            FlexibleItemDecoration itemDecoration = new FlexibleItemDecoration(this);
            itemDecoration.withDivider(R.drawable.divider_flight_list);
            recyclerView.addItemDecoration(itemDecoration);
        }

        FlexibleAdapter adapter = (FlexibleAdapter) recyclerView.getAdapter();

        if (adapter == null)
        {
            //
            // construct the adapter
            //
            FlexibleAdapter<PoiItem> newAdapter = new FlexibleAdapter<PoiItem>((items == null) ? new ArrayList<PoiItem>() : items);

            //
            // create placeholder views for states
            //
            EmptyViewHelper.create(newAdapter, findViewById(R.id.loading_layout));

            recyclerView.setAdapter(newAdapter);
        }
        else
        {
            // Later calls keep the same adapter and replace its items, and null is turned into an
            // empty list.
            adapter.updateDataSet((items == null) ? new ArrayList<PoiItem>(): items, false);
        }
    }

}
