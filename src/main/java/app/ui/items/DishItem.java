/*
 * Presents one dish offer as a card in a list sectioned by date. Each item builds its own
 * DateHeaderItem from the dish's start date, so dishes starting on the same day of year get
 * headers that compare equal. Binding fills the text and formatted price and, when the dish has a
 * single POI, loads its image and title through Glide; tapping the card opens that POI's shop
 * detail. Equality needs the same dish text, start and end times, and map id.
 */
package app.ui.items;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import ch.norberen.data.pojo.PojoDish;
import ch.norberen.gvapp.ShopDetailActivity;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zapek.android.gvamobile.R;

import java.util.List;

public class DishItem extends AbstractSectionableItem<DishItem.DishViewHolder, DateHeaderItem> {


    private Context context;
    private PojoDish dish;

    public DishItem(Context context, PojoDish dish) {
        // The header is built from dish.getStart_date() before the fields are set, so a null dish
        // throws here.
        super(new DateHeaderItem(dish.getStart_date()));
        this.context = context;
        this.dish = dish;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DishItem) {
            DishItem i = (DishItem) o;
            // Starts from the text match and clears the result on any mismatch, so text, start
            // time and end time in milliseconds, and map_id must all agree.
            boolean dishIsEqual = i.getItem().getDish().contentEquals(this.dish.getDish());
            if(i.getItem().getStart_date().getTime() != this.dish.getStart_date().getTime()) dishIsEqual=false;
            if(i.getItem().getEnd_date().getTime() != this.dish.getEnd_date().getTime()) dishIsEqual=false;
            if(!i.getItem().getMap_id().contentEquals(this.dish.getMap_id())) dishIsEqual=false;
            return dishIsEqual;
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_dish_shop_all;
    }

    @Override
    public DishViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new DishViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, DishViewHolder holder, int position, List<Object> list) {

        // Image and POI name are set only when a POI exists; otherwise the holder's earlier ones
        // are cleared.
        if (dish.getSinglePoi() != null) {
            // Glide.with(context) ties the load to that context's lifecycle; centerCrop scales the
            // image to fill the view and crops the overflow.
            Glide.with(context)
                    .load(dish.getSinglePoi().getMainImagePath())
                    .centerCrop()
                    .into(holder.imageView);
            holder.poiName.setText(dish.getSinglePoi().getTitle());
        } else {
            // clear() also cancels a load still running for this view, so a late image from an
            // earlier bind cannot land on it.
            Glide.with(context).clear(holder.imageView);
            holder.poiName.setText("");
        }
        // price_text is used as a String.format pattern with the price as its one argument; a
        // specifier that doesn't fit the price's type makes format throw.
        holder.dishPrice.setText(String.format(context.getString(R.string.price_text), dish.getPrice()));
        holder.dishText.setText(dish.getDish());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dish without a POI has no detail to open.
                if (dish.getSinglePoi() == null) {
                    return;
                }
                // The POI is read again at tap time rather than captured at bind time.
                Intent detailIntent = new Intent(context, ShopDetailActivity.class);
                detailIntent.putExtra("arg_poi_id", dish.getSinglePoi().getId());
                context.startActivity(detailIntent);
            }
        });
    }

    public PojoDish getItem() {
        return dish;
    }

    public class DishViewHolder extends FlexibleViewHolder {

        /**
         * Private, yet DishItem reads it, since an enclosing class may access its nested class's
         * private members.
         */
        private CardView cardView;
        public RoundedImageView imageView;
        public TextView dishText;
        public TextView dishPrice;
        public TextView poiName;

        /**
         * Default constructor.
         *
         * @param view    root view
         * @param adapter the adapter
         */
        public DishViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // itemView is the root view that the super constructor stored, the same object as
            // view.
            cardView = itemView.findViewById(R.id.my_cardview);
            imageView = itemView.findViewById(R.id.image_top);
            dishText = itemView.findViewById(R.id.dish_text);
            dishPrice = itemView.findViewById(R.id.dish_price);
            poiName = itemView.findViewById(R.id.poi_name);
        }

    }
}
