/*
 * Turns one airline record into a row of a flexible list. The adapter asks for the
 * view_item_airline layout and wraps the inflated view in a holder that finds the title view.
 * Binding then writes the airline's name and sets a tap to open the airline detail screen. Items
 * count as equal when their airlines have the same airline_id.
 */
package app.ui.items;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import ch.norberen.data.pojo.PojoAirline;
import ch.norberen.gvapp.ExtraAirlineDetailActivity;

import com.zapek.android.gvamobile.R;

import java.util.List;

public class AirlineItem extends AbstractFlexibleItem<AirlineItem.AirlineViewHolder> {


    private Context context;
    private PojoAirline airline;

    public AirlineItem(Context context, PojoAirline airline) {

        this.context = context;
        this.airline = airline;

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AirlineItem) {
            AirlineItem i = (AirlineItem) o;
            // Only the airline_id of the two wrapped airlines is compared; the context each item
            // holds plays no part.
            return i.getItem().getAirline_id() == this.airline.getAirline_id();
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_item_airline;
    }

    @Override
    public AirlineViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new AirlineViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, AirlineViewHolder holder, int position, List<Object> list) {

        holder.titleView.setText(airline.getName());
        // Set on every bind, so a recycled holder's earlier listener is replaced and a tap always
        // refers to the airline bound last.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(context, ExtraAirlineDetailActivity.class);
                // With CLEAR_TOP, if the detail activity is already in the task, the activities
                // above it are closed rather than another copy being stacked on top.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Sends getId(), which is a different getter from the getAirline_id() used by
                // equals.
                detailIntent.putExtra("arg_airline_id", airline.getId());
                context.startActivity(detailIntent);
            }
        });
    }

    public PojoAirline getItem() {
        return airline;
    }

    public class AirlineViewHolder extends FlexibleViewHolder {

        public View rootView;
        public TextView titleView;

        /**
         * Default constructor.
         *
         * @param view    root view
         * @param adapter the adapter
         */
        public AirlineViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            rootView = view;
            titleView = view.findViewById(R.id.airlinesTitle);
        }


    }
}
