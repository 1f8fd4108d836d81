/*
 * Shows one ParkingCost as a list row with its name, its upper-cased comment and its prices in
 * euros and in Swiss francs. Two items are equal when their ids are equal under equals, and
 * getItem gives back the wrapped cost.
 */
package app.ui.items;

import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import ch.norberen.data.object.ParkingCost;

import com.zapek.android.gvamobile.R;

import java.util.List;

public class ParkingCostItem extends AbstractFlexibleItem<ParkingCostItem.ParkingCostViewHolder> {


    private ParkingCost parkingCost;


    public ParkingCostItem( ParkingCost parkingCost ) {
        this.parkingCost = parkingCost;


    }

    @Override
    public boolean equals(Object o) {
        // The ids are compared with equals rather than by reference, so two items holding separate
        // ParkingCost objects with equal ids count as the same row.
        return (o instanceof ParkingCostItem) && ((ParkingCostItem) o).getItem().getId().equals( this.parkingCost.getId() );
    }

    public ParkingCost getItem() {
        return this.parkingCost;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_parking_cost;
    }

    public class ParkingCostViewHolder extends FlexibleViewHolder {

        public TextView nameView;
        public TextView euroPriceView;
        public TextView chfPriceView;

        public ParkingCostViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.nameView = view.findViewById(R.id.parkingCostName);
            this.euroPriceView = view.findViewById(R.id.parkingCostPriceEuro);
            this.chfPriceView = view.findViewById(R.id.parkingCostPriceCHF);
        }
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ParkingCostViewHolder holder, int position, List<Object> payloads) {

        // The name and the upper-cased comment are joined by a space, so name "P1" with comment
        // "daily" shows as "P1 DAILY".
        holder.nameView.setText( parkingCost.getName() + " " + parkingCost.getComment().toUpperCase() );
        // Each cost is turned into text as it is and the currency is added with no space. A cost
        // whose text is 12 shows as "12€" and "12CHF".
        holder.euroPriceView.setText( parkingCost.getCostEUR()+"\u20AC" );
        holder.chfPriceView.setText( parkingCost.getCost() + "CHF" );
    }

    @Override
    public ParkingCostViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ParkingCostViewHolder( view, adapter );
    }

}
