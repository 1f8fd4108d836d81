/*
 * Lists points of interest around the user. Each location emitted by the view model's observable
 * becomes one row, built from its first POI. Tapping a row opens the map, with the tapped
 * location's map id as origin and the id received in the launching intent as target. The recycler
 * is set up empty on creation and refreshed each time the observed results change. Its layout
 * manager, divider and adapter are created once and reused afterwards.
 */
package ch.norberen.gvapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.PoiItem;
import app.viewmodel.LocationViewModel;

import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoi;

import com.zapek.android.gvamobile.R;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import io.realm.RealmResults;

import java.util.ArrayList;

public class AroundMeActivity extends Gvapp2Activity {

    private LocationViewModel locationViewModel;
    /**
     * Map id passed in under "goto_from_poi_map_id"; stays null when absent and is forwarded as
     * the target of every map jump.
     */
    private String poiMapId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_me);
        if (getIntent().hasExtra("goto_from_poi_map_id")) {
            this.poiMapId = getIntent().getStringExtra("goto_from_poi_map_id");
        }
        this.locationViewModel = ViewModelProviders.of(this).get(LocationViewModel.class);

        super.setBackToolbar();

        // Called with null first so the adapter and its loading layout are in place before any
        // data arrives; null is turned into an empty list.
        setupRecycler(null);

        locationViewModel.getLocationObservable().observe(this, new Observer<RealmResults<PojoLocation>>() {
            @Override
            public void onChanged(RealmResults<PojoLocation> locations) {
                loadPois(locations);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "AroundMeView");

    }

    /**
     * Locations with no POI are skipped, so there can be fewer rows than results; only the first
     * POI of each location is shown.
     */
    private void loadPois(RealmResults<PojoLocation> locations) {

        ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
        for (PojoLocation location : locations) {
            if (location.getPois()==null || location.getPois().size()<=0) continue;
            PojoPoi pojoPoi = location.getPois().get(0);
            PoiItem poiItem = new PoiItem(this, pojoPoi);

            // Only the first category counts; the view model maps its id to a main parent category
            // id stored on the item.
            if (pojoPoi.getCategory()!=null && pojoPoi.getCategory().size()>0) {
                poiItem.setCatId(locationViewModel.getMainParentCatId(pojoPoi.getCategory().get(0).getId()));
            }
            poiItem.setmCustomOnClickListener(new PoiItem.OnPoiClickListener() {
                @Override
                public void OnPoiClick(PojoPoi poi) {
                    Intent intent = new Intent(AroundMeActivity.this, MapActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The listener captures this iteration's location, so each row's click carries
                    // its own map id.
                    intent.putExtra("goto_from_poi_map_id", location.getMap_id());
                    intent.putExtra("goto_to_poi_map_id", poiMapId);
                    startActivity(intent);
                }
            });
            poiItems.add(poiItem);
        }
        setupRecycler(poiItems);
    }


    private void setupRecycler(ArrayList<PoiItem> poiItems) {

        RecyclerView recyclerView = findViewById(R.id.recyclerview_around_me);

        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            FlexibleItemDecoration divider = new FlexibleItemDecoration(this);
            divider.withDivider(R.drawable.divider_flight_list);

            recyclerView.addItemDecoration(divider);
        }
        eu.davidea.flexibleadapter.FlexibleAdapter adapter = (eu.davidea.flexibleadapter.FlexibleAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new eu.davidea.flexibleadapter.FlexibleAdapter<>(poiItems==null?new ArrayList():poiItems);
            eu.davidea.flexibleadapter.helpers.EmptyViewHelper.create(adapter, findViewById(R.id.loading_layout));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateDataSet(poiItems==null?new ArrayList():poiItems, false);
        }
    }
}
