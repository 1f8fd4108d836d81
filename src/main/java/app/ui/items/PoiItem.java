/*
 * List row for one point of interest. It shows an image with a category-specific placeholder, a
 * title, preview text and an offer icon. Callers may set a category id or type and a click
 * listener before binding, and bindViewHolder reads them to choose the placeholder and the click
 * action. filter lets FlexibleAdapter hide rows whose title does not contain the search text.
 */
package app.ui.items;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.gvapp.ShopDetailActivity;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zapek.android.gvamobile.R;

import java.util.List;
import java.util.Objects;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * point of interest item shown in a list
 */

public class PoiItem extends AbstractFlexibleItem<PoiItem.PoiViewHolder>
        implements IFilterable<String> {

    private PojoPoi poi;
    private Context context;
    /**
     * -1 means no category id. -10 selects the shuttles placeholder when no type is set.
     */
    private int catId = -1;
    private String catType;
    /**
     * When set, clicks go here instead of opening ShopDetailActivity.
     */
    private OnPoiClickListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.view_poi_list;
    }

    public PoiItem(Context context, PojoPoi poi) {
        this.context = context;
        this.poi = poi;
    }


    public class PoiViewHolder extends FlexibleViewHolder {
        public RoundedImageView image;
        public TextView title;
        public TextView description;
        public ImageView offerImage;
        public View root;

        public PoiViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            root = view;
            image = view.findViewById(R.id.image_poi);
            offerImage = view.findViewById(R.id.image_offer);
            title = view.findViewById(R.id.title_poi);
            description = view.findViewById(R.id.desc_poi);
        }
    }

    @Override
    public PoiViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new PoiViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both POI ids are equal; Objects.equals also treats two null ids as equal.
        return o instanceof PoiItem && Objects.equals(poi.getId(), ((PoiItem) o).poi.getId());
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, PoiViewHolder holder, int position, List<Object> payloads) {

        // catType takes precedence over catId. A listed type picks its own placeholder, an
        // unlisted type keeps the services placeholder, and catId is checked only when the type is
        // null.
        int resPlaceholder = R.drawable.placeholder_services;
        if (catType != null) {
            switch (catType) {
                case "restaurants":
                    resPlaceholder = R.drawable.img_resto_placeholder;
                    break;
                case "shops":
                    resPlaceholder = R.drawable.img_shop_placeholder;
                    break;
                case "bars":
                    resPlaceholder = R.drawable.placeholder_bar;
                    break;
                case "car_rental":
                    resPlaceholder = R.drawable.placeholder_car_rental;
                    break;
            }
        } else if (catId == -10) {
            // shuttles category
            resPlaceholder = R.drawable.placeholder_navettes;
        }

        // Glide loads the main image into the rounded view, showing the placeholder until it
        // arrives, center-cropped to fill the view.
        Glide.with(context)
                .load(poi.getMainImagePath())
                .placeholder(resPlaceholder)
                .centerCrop()
                .into(holder.image);
        holder.title.setText(poi.getTitle());
        holder.description.setText(poi.getPreview());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom listener replaces the default navigation entirely.
                if (listener != null) {
                    listener.OnPoiClick(poi);
                } else {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    // The category id is always passed, and it is -1 when none was set.
                    intent.putExtra("arg_cat_id", catId);

                    // A POI with id -1 has no id to look up, so the whole object is sent as JSON
                    // from the app's custom Gson instead.
                    if (poi.getId() != -1) {
                        intent.putExtra("arg_poi_id", poi.getId());
                    } else {
                        String poiJson = GvappDataManager.getInstance().getCustomGson().toJson(poi);
                        intent.putExtra("arg_poi_object", poiJson);
                    }

                    context.startActivity(intent);
                }
            }
        });

        // display offer icon
        if (poi.getOffers() != null ) {
            // The icon is shown only for a non-null, non-empty offer list. Both other cases hide
            // it, so recycled rows are reset.
            if (poi.getOffers() != null && poi.getOffers().size() > 0) {
                holder.offerImage.setVisibility(View.VISIBLE);
            } else {
                holder.offerImage.setVisibility(View.GONE);
            }
        } else {
            holder.offerImage.setVisibility(View.GONE);
        }


    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    /**
     * Case-insensitive substring match on the title; a null constraint matches nothing. For
     * example, "BAR" matches "Bar Central".
     */
    @Override
    public boolean filter(String constraint) {
        if (constraint != null) {
            return poi.getTitle().toLowerCase().contains(constraint.toLowerCase());
        }
        return false;
    }

    public void setmCustomOnClickListener(OnPoiClickListener lst) {
        listener = lst;
    }

    public interface OnPoiClickListener {
        public void OnPoiClick(PojoPoi poi);
    }
}
