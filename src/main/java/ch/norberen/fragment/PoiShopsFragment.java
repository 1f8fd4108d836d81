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

import app.ui.items.PoiItem;
import app.viewmodel.PoiCategoryViewModel;

import ch.norberen.data.pojo.PojoPoi;

import com.zapek.android.gvamobile.R;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Fragment to display List of shops.
 *
 */

public class PoiShopsFragment extends PoiBaseFragment {

    private FlexibleAdapter shopsAdapter;
    private PoiCategoryViewModel poiViewModel;
    private RecyclerView recyclerView;

    public PoiShopsFragment() {}

    /**
     * Factory method to create a new instance of the Fragment.
     *
     * @return The new instance
     *
     */
    public static PoiShopsFragment newInstance() {return new PoiShopsFragment();}


    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.title_poi_shop_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment shares the POI data with the other POI lists.
        poiViewModel = ViewModelProviders.of(getActivity()).get(PoiCategoryViewModel.class);

        observePois();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unlike the categories and zones lists, the container is passed, so the root's layout_
        // attributes are resolved without attaching.
        View rootView =  inflater.inflate(R.layout.shoplist_fragment, container,false);

        // Define views
        recyclerView = rootView.findViewById(R.id.shoplist_scrollableview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropped here; a later delivery builds a new adapter because shopsAdapter is null.
        recyclerView = null;
        shopsAdapter = null;
    }

    /**
     * Observe pois objects (PojoPoi) from {@link PoiCategoryViewModel#getPoisDataObservable}.
     * When pois value changes, then {@link #updatePois(RealmResults)}  is called to update the UI.
     */
    private void observePois() {
        // The fragment's view is the lifecycle owner, so no updates arrive after it is destroyed.
        poiViewModel.getPoisDataObservable().observe(getViewLifecycleOwner(), new Observer<RealmResults<PojoPoi>>() {
            @Override
            public void onChanged(RealmResults<PojoPoi> pojoPois) {
                updatePois(pojoPois);
            }
        });
    }

    /**
     * Construct the {@link FlexibleAdapter} adapter and attach it to RecyclerView.
     *
     * @param poiList PojoPoi list
     */
    private void updatePois(RealmResults<PojoPoi> poiList) {
        List items = new ArrayList<>();
        for (PojoPoi poi : poiList) {
            PoiItem item = new PoiItem(getActivity(), poi);
            // The parent category id and type are read when the items are built; later changes
            // show only on the next delivery.
            item.setCatId(poiViewModel.getMainParentCatId());
            item.setCatType(poiViewModel.getMainParentCatType());
            items.add(item);
        }

        // The adapter is created once per view; later deliveries only replace its data.
        if (shopsAdapter == null || recyclerView.getAdapter() == null) {
            shopsAdapter = new FlexibleAdapter<>(items);

            recyclerView.setAdapter(shopsAdapter);

        } else {
            shopsAdapter.updateDataSet(items);
        }
    }

}
