/*
 * Shows all parkings as cells in one two-column grid. Each cell holds a name, either a free/total
 * count or a comment, and an occupancy color. bindViewHolder rebuilds the whole grid from the
 * stored list on every bind, inflating one cell layout per parking. getParkingColor applies the
 * same thresholds as ParkingItem.
 */
package app.ui.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import ch.norberen.data.pojo.PojoParking;

import com.zapek.android.gvamobile.R;

import java.util.List;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import app.util.LocaleUtils;

public class ParkingOverviewItem extends AbstractFlexibleItem<ParkingOverviewItem.ParkingOverviewViewHolder> {

    private List<PojoParking> parkings;
    private Context context;


    public ParkingOverviewItem(Context context, List<PojoParking> parkings) {
        this.context = context;
        this.parkings = parkings;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_parking_overview;
    }

    @Override
    public ParkingOverviewViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ParkingOverviewViewHolder(view, adapter);
    }

    /**
     * Any two overview items are equal, whatever parkings they hold.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ParkingOverviewItem)
            return true;

        return false;
    }

    public class ParkingOverviewViewHolder extends FlexibleViewHolder {
        public GridLayout grid;

        public ParkingOverviewViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            grid = view.findViewById(R.id.gridlayout);
        }
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, final ParkingOverviewViewHolder holder, int position, List<Object> payloads) {

        // Cells from an earlier bind are removed first; without this, each rebind would append
        // another full set.
        holder.grid.removeAllViews();
        holder.grid.setColumnCount(2);
        LayoutInflater inflater = LayoutInflater.from(context);
        View ll;
        // An empty list leaves the grid empty.
        for (int i = 0; parkings.size() > i; i++) {
            // The cell is inflated with no parent, so the root's XML layout params are dropped;
            // the GridLayout params built below take their place.
            ll = inflater.inflate(R.layout.parking_overview_item, null);
            ((TextView) ll.findViewById(R.id.parkingInfoOverviewName)).setText(parkings.get(i).getName());
            TextView info = ll.findViewById(R.id.parkingInfoOverviewInfo);
            // -1 free places means unknown, so the cell shows the comment and the default color.
            // Otherwise it shows text such as 45/300 and an occupancy color.
            if (parkings.get(i).getFree_places() == -1) {
                info.setText(parkings.get(i).getComment());
            } else {
                info.setText(parkings.get(i).getFree_places() + "/" + parkings.get(i).getTotal_places());
            }
            ConstraintLayout color = ll.findViewById(R.id.parkingInfoOverviewColor);
            if(parkings.get(i).getFree_places() == -1){
                color.setBackgroundColor(context.getResources().getColor(R.color.parking_default));
            }
            else{
                color.setBackgroundColor(getParkingColor(parkings.get(i)));
            }


            // columns share the grid width equally
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            // GridLayout.UNDEFINED as the start lets the grid place cells in order. Width
            // 0 with weight 1 makes the two columns split the width equally instead of sizing to
            // content.
            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
            param.width = 0;
            // Each side gets a margin of LocaleUtils.getSizeInPixels(context, 1), which leaves a
            // thin gap between cells.
            param.bottomMargin = LocaleUtils.getSizeInPixels(context, 1);
            param.topMargin = LocaleUtils.getSizeInPixels(context, 1);
            param.rightMargin = LocaleUtils.getSizeInPixels(context, 1);
            param.leftMargin = LocaleUtils.getSizeInPixels(context, 1);

            ll.setLayoutParams(param);
            holder.grid.addView(ll);
        }
    }

    /**
     * Computes the occupied share from free and total places, with a total of 0 or less treated as
     * 1. With 100 total: 5 free gives 0.95 (red), 15 free gives 0.85 (orange), and 50 free gives
     * 0.5 (green).
     */
    private int getParkingColor(PojoParking parking) {
        float total = parking.getTotal_places() > 0 ? parking.getTotal_places() : 1;
        float occupancy = (total - (float) parking.getFree_places()) / total;

        int color;
        if (occupancy >= 0.9F)
            color = context.getResources().getColor(R.color.parking_red);
        else if (occupancy >= 0.8F)
            color = context.getResources().getColor(R.color.parking_orange);
        else
            color = context.getResources().getColor(R.color.parking_green);

        return color;
    }
}
