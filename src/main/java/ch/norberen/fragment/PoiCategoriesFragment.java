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

import app.ui.items.CategoryItem;
import app.util.LocaleUtils;
import app.viewmodel.PoiCategoryViewModel;

import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.ui.HorizontalDividerItemDecoration;

import com.zapek.android.gvamobile.R;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Fragment to display the list of POI categories.
 *
 */

public class PoiCategoriesFragment extends PoiBaseFragment {

    private FlexibleAdapter categoriesAdapter;
    private PoiCategoryViewModel poiViewModel;
    private RecyclerView recyclerView;

    public PoiCategoriesFragment() {}

    /**
     * Factory method to create a new instance of the Fragment.
     *
     * @return The new instance
     *
     */
    public static PoiCategoriesFragment newInstance() {return new PoiCategoriesFragment();}


    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.title_poi_categories_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the categories, shops and zones lists share one
        // PoiCategoryViewModel and its data.
        poiViewModel = ViewModelProviders.of(getActivity()).get(PoiCategoryViewModel.class);

        observeCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against a
        // container.
        View rootView =  inflater.inflate(R.layout.shoplist_fragment, null,false);

        // Define views
        recyclerView = rootView.findViewById(R.id.shoplist_scrollableview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(layoutManager);
        // Divider of size 1, with a 20 dp margin converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getActivity().getResources().getColor(R.color.divider_list_color)).size(1).margin(LocaleUtils.getSizeInPixels(getActivity(),20.0f), 0).build());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both are dropped; the next delivery after a new onCreateView builds a fresh adapter
        // because categoriesAdapter is null again.
        recyclerView = null;
        categoriesAdapter = null;
    }

    /**
     * Observe categories objects (PojoPoiCat) from {@link PoiCategoryViewModel#getPoiCatDataObservable}.
     * When categories value changes, then {@link #updateCategories(RealmResults)}  is called to update the UI.
     */
    private void observeCategories() {
        // The fragment's view is the lifecycle owner, so updates stop when the view is destroyed,
        // and the current value is delivered once a new view becomes active.
        poiViewModel.getPoiCatDataObservable().observe(getViewLifecycleOwner(), new Observer<RealmResults<PojoPoiCat>>() {
            @Override
            public void onChanged(RealmResults<PojoPoiCat> pojoPoiCats) {
                    updateCategories(pojoPoiCats);
            }
        });
    }

    /**
     * Construct the {@link FlexibleAdapter} adapter and attach it to RecyclerView.
     *
     * @param categories PojoPoiCat list
     */
    private void updateCategories(RealmResults<PojoPoiCat> categories) {
        List categoryItems = new ArrayList<>();
        // Every item receives the host activity's intent extras, which are passed on unchanged.
        for (PojoPoiCat category : categories) {
            categoryItems.add(new CategoryItem(getActivity(), category, getActivity().getIntent().getExtras()));
        }

        // The first delivery to a view creates and attaches the adapter; later deliveries only
        // replace its data, so the RecyclerView keeps the same adapter.
        if (categoriesAdapter == null || recyclerView.getAdapter() == null) {
            categoriesAdapter = new FlexibleAdapter<>(categoryItems);

            recyclerView.setAdapter(categoriesAdapter);

        } else {
            categoriesAdapter.updateDataSet(categoryItems);
        }
    }

}
