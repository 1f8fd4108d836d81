/*
 * Shows one point-of-interest category as a list row with its name and number of POIs. When the
 * optional arguments bundle carries a shop_zone_type, a Realm query narrows the count to POIs
 * whose locations area contains that text. On tap, the same zone type goes with the category id to
 * ShopCatActivity. The item also takes part in the adapter's text filter by matching its name
 * case-insensitively.
 */
package app.ui.items;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.gvapp.ShopCatActivity;

import com.zapek.android.gvamobile.R;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class CategoryItem extends AbstractFlexibleItem<CategoryItem.CategoryViewHolder> implements IFilterable<String> {


    private Context context;
    private PojoPoiCat category;
    /**
     * May be null; every read below checks it before looking up shop_zone_type.
     */
    private Bundle arguments;
    public CategoryItem(Context context, PojoPoiCat category, Bundle arguments) {
        this.context = context;
        this.category = category;
        this.arguments = arguments;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof CategoryItem) {
            CategoryItem i = (CategoryItem) o;
            // Ids are compared with equals, so by value; a null id on this side throws.
            return category.getId().equals(i.category.getId());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_categories_list;
    }

    @Override
    public CategoryViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new CategoryViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, CategoryViewHolder holder, int position, List<Object> list) {
        holder.titleView.setText(category.getName());
        RealmResults<PojoPoi> pois = category.getPois();
        // With no POI list, the count view is emptied, so it keeps no earlier category's count.
        if(pois != null) {
            String countPoi = String.valueOf(pois.size());
            // with a zone type given, only the POIs located in that area are counted
            if(arguments != null && arguments.containsKey("shop_zone_type") && arguments.getString("shop_zone_type")!=null){
                // where() starts a query over these results only, contains() is a substring test
                // on the area reached through locations, and count() runs it. For example, 10 POIs
                // with 3 in the zone show 3 instead of 10.
                RealmQuery<PojoPoi> areaQuery = pois.where();
                areaQuery.contains("locations.area",arguments.getString("shop_zone_type"));
                countPoi = String.valueOf(areaQuery.count());
            }
            holder.poiCountView.setText(countPoi);
        } else {
            holder.poiCountView.setText("");
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // A missing key or null bundle still puts shop_zone_type, with a null value, so
                // the extra is always present.
                extras.putString("shop_zone_type", arguments != null ? arguments.getString("shop_zone_type",null) : null);
                extras.putInt("shop_id_cat", category.getId());
                // No FLAG_ACTIVITY_NEW_TASK is set, and Android requires it when context is not an
                // Activity, so this item needs an Activity context.
                Intent intent = new Intent(context, ShopCatActivity.class);
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public boolean filter(String s) {
        if(s != null) {
            // Both sides are lowercased with the default locale, so the query "Bar" matches a
            // category named "Snack bars".
            return category.getName().toLowerCase().contains(s.toLowerCase());
        }
        return false;
    }

    public class CategoryViewHolder extends FlexibleViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView poiCountView;

        /**
         * Default constructor.
         *
         * @param view    inflated layout
         * @param adapter the adapter
         */
        public CategoryViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            rootView = view;
            titleView = view.findViewById(R.id.title_categorie);
            poiCountView = view.findViewById(R.id.number_poi_on_categorie);
        }

    }
}
