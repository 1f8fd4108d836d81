/*
 * Shows two zone rows, area "A" and area "L", each built with the number of POIs found in both
 * areas. onActivityCreated gets the activity-scoped PoiCategoryViewModel and observes its POI
 * results. Each delivery goes to updateZones, which counts the POIs per area with two Realm
 * queries, builds the two ZoneItems and creates or refreshes the adapter. onCreateView must have
 * set recyclerView before the first delivery.
 */
package ch.norberen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.ZoneItem;
import app.util.LocaleUtils;
import app.viewmodel.PoiCategoryViewModel;

import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.ui.HorizontalDividerItemDecoration;

import com.zapek.android.gvamobile.R;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Fragment to display List of zones.
 *
 */

public class PoiZonesFragment extends PoiBaseFragment {

    /**
     * Kept between deliveries so later updates reuse the same adapter; onDestroy clears it along
     * with recyclerView.
     */
    private FlexibleAdapter zonesAdapter;
    private PoiCategoryViewModel poiViewModel;
    private RecyclerView recyclerView;

    public PoiZonesFragment() {}

    /**
     * Factory method to create a new instance of the Fragment.
     *
     * @return The new instance
     *
     */
    public static PoiZonesFragment newInstance() {return new PoiZonesFragment();}


    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.title_poi_zone_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped, so this fragment reads the same POI data as the shops list of that
        // activity.
        poiViewModel = ViewModelProviders.of(getActivity()).get(PoiCategoryViewModel.class);

        observeZones();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_ attributes get no parent LayoutParams at
        // inflation time.
        View rootView =  inflater.inflate(R.layout.shoplist_fragment, null,false);

        // Define views
        recyclerView = rootView.findViewById(R.id.shoplist_scrollableview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getActivity().getResources().getColor(R.color.divider_list_color)).size(1).margin(LocaleUtils.getSizeInPixels(getActivity(),20.0f), 0).build());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the view and adapter references; a new view gets them again from onCreateView
        // and the next updateZones.
        recyclerView = null;
        zonesAdapter = null;
    }

    /**
     * Observe pois objects (PojoPoi) from {@link PoiCategoryViewModel#getPoisDataObservable}.
     * When pois value changes, then {@link #updateZones(RealmResults)}  is called to update the UI.
     */
    private void observeZones() {
        // Bound to the view's lifecycle, so no deliveries arrive once the view is destroyed, and a
        // new view receives the current value when it becomes active.
        poiViewModel.getPoisDataObservable().observe(getViewLifecycleOwner(), new Observer<RealmResults<PojoPoi>>() {
            @Override
            public void onChanged(RealmResults<PojoPoi> pois) {
                updateZones(pois);
            }
        });
    }

    /**
     * Construct the {@link FlexibleAdapter} adapter and attach it to RecyclerView.
     *
     * @param poiList PojoPoi list
     */
    private void updateZones(RealmResults<PojoPoi> poiList) {
        // Each where() starts a new query on the delivered results, so the "A" and "L" filters are
        // independent rather than combined.
        RealmQuery<PojoPoi> querybuilder = poiList.where();
        // On a list link, equalTo matches a POI when any of its locations has that area, so a POI
        // with locations in both areas is counted in both totals.
        querybuilder.equalTo("locations.area","A");
        RealmResults<PojoPoi> poiAList =  querybuilder.findAll();

        querybuilder = poiList.where();
        querybuilder.equalTo("locations.area","L");
        RealmResults<PojoPoi> poiLList =  querybuilder.findAll();

        // Counts stay 0 when a result is null. Example: 12 POIs in "A" and 5 in "L" give both
        // items the pair (12, 5).
        int zoneANbrShops = 0;
        if ( poiAList != null ){
            zoneANbrShops =  poiAList.size();
        }
        int zoneLNbrShops = 0;
        if ( poiLList != null ){
            zoneLNbrShops = poiLList.size();
        }

        // These locations exist only to carry an area for the two items; nothing else is set on
        // them.
        PojoLocation landsideLoc = new PojoLocation();landsideLoc.setArea("A");
        PojoLocation airsideLoc = new PojoLocation();airsideLoc.setArea("L");

        List zoneItems = new ArrayList<>();
        // Both items receive both counts and the activity intent extras; the add order sets the
        // row order, "A" first and "L" second.
        zoneItems.add(new ZoneItem(getActivity(), landsideLoc,zoneANbrShops,zoneLNbrShops, getActivity().getIntent().getExtras()));
        zoneItems.add(new ZoneItem(getActivity(), airsideLoc,zoneANbrShops,zoneLNbrShops, getActivity().getIntent().getExtras()));


        // The first delivery to a view attaches the adapter; later ones replace its two items.
        if (zonesAdapter == null || recyclerView.getAdapter() == null) {
            // The first delivery to a view attaches a new adapter; later deliveries replace its
            // two items in place.
            zonesAdapter = new FlexibleAdapter<>(zoneItems);
            recyclerView.setAdapter(zonesAdapter);
        } else {
            zonesAdapter.updateDataSet(zoneItems);
        }
    }

}
