/*
 * Shows one shop area in a category list, with the area's title and its count of points of
 * interest. Tapping the row opens ShopCatActivity with that area and a category id taken from the
 * Bundle given when the item was built. The item holds two counts and shows the one that matches
 * its area. filter matches the search text against the area string, and equals also compares by
 * area.
 */
package app.ui.items;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.gvapp.ShopCatActivity;

import com.zapek.android.gvamobile.R;

import java.util.List;

public class ZoneItem extends AbstractFlexibleItem<ZoneItem.CategoryViewHolder> implements IFilterable<String> {

    private Context context;
    private PojoLocation location;
    private int poiCountA;
    private int poiCountB;
    /**
     * This Bundle is read only when the row is tapped, to pass shop_id_cat on.
     */
    private Bundle arguments;



    public ZoneItem(Context context, PojoLocation location, int poiCountA, int poiCountB, Bundle arguments) {
        this.context = context;
        this.location = location;
        this.poiCountA = poiCountA;
        this.poiCountB = poiCountB;
        this.arguments = arguments;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_categories_list;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their area strings have the same content.
        return (o instanceof ZoneItem) && (this.location.getArea().contentEquals(((ZoneItem)o).location.getArea()));
    }


    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, CategoryViewHolder holder, int position, List<Object> payloads) {

        // The title comes from a string resource id held by the location.
        holder.titleView.setText( context.getResources().getString( location.getTitleResID() ));
        // Only the exact area "A" shows poiCountA. Any other area, including lower-case "a", shows
        // poiCountB.
        if (location.getArea().contentEquals("A")) {
            holder.countView.setText( String.valueOf( this.poiCountA ) );
        } else {
            holder.countView.setText( String.valueOf( this.poiCountB ) );
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Launch the shop catalog list; the area is passed to the launched activity so it can filter

                Bundle extraBundle = new Bundle();
                // The launched activity receives the area under "shop_zone_type" and the category
                // id under "shop_id_cat".
                extraBundle.putString("shop_zone_type", location.getArea());
                // The value is -1 when the caller's Bundle has no "shop_id_cat" key.
                extraBundle.putInt("shop_id_cat", arguments.getInt("shop_id_cat", -1));

                Intent intent = new Intent(context, ShopCatActivity.class);
                intent.putExtras(extraBundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CategoryViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new CategoryViewHolder(view, adapter);
    }

    @Override
    public boolean filter(String constraint) {

        // Both sides are lower-cased and a substring match is enough, so "a" matches area "A". An
        // empty constraint matches every area, and a null one matches none.
        if (constraint != null) {
            if (location.getArea().toLowerCase().contains( constraint.toLowerCase() )) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    public class CategoryViewHolder extends FlexibleViewHolder {

        public View rootView;
        public TextView titleView;
        public TextView countView;



        public CategoryViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The whole row view is kept so a tap anywhere on the row opens the catalog.
            this.rootView = view;
            this.titleView = view.findViewById(R.id.title_categorie);
            this.countView = view.findViewById(R.id.number_poi_on_categorie);
        }
    }
}
