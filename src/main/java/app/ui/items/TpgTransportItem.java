/*
 * Sectionable list row for one bus departure. It shows a line badge in the line's color, the
 * destination, a pmr icon and the wait until departure. Each item gets its own HeaderItem built
 * from two localized strings. bindViewHolder resets the arrow on every bind and animates it only
 * at adapter position 1.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ch.norberen.data.object.TPG;

import com.zapek.android.gvamobile.R;

import java.util.List;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;

public class TpgTransportItem extends AbstractSectionableItem<TpgTransportItem.TpgTransportViewHolder, HeaderItem> {
        private TPG transport;
        private Context context;

        /**
         * Every instance builds a new HeaderItem from the same two strings.
         */
        public TpgTransportItem(Context context, TPG busTrain) {
        super(new HeaderItem(context.getString(R.string.transports_buses_info1), context.getString(R.string.transports_buses_info2)));
        this.context = context;
        transport = busTrain;
        }

        @Override
        public int getLayoutRes() {
        return R.layout.item_tpg_transport;
        }

        @Override
        public TpgTransportViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new TpgTransportViewHolder(view, adapter);
        }

        /**
         * Never equal to any object, itself included.
         */
        @Override
        public boolean equals(Object o) {
            return false;
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, TpgTransportViewHolder holder, int position, List<Object> payloads) {
        // initialize PMR visibility
            if (transport.pmr == 1)
                holder.pmr.setVisibility(View.VISIBLE);
            else
                holder.pmr.setVisibility(View.INVISIBLE);

            // initialize items line colors
            int color = Color.parseColor("#" + transport.color);
            // color must be hex digits without '#', and Color.parseColor throws
            // IllegalArgumentException for anything it cannot parse. getCurrent() tints the
            // drawable for the background's current state.
            holder.line.getBackground().getCurrent().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.line.setTextColor(color);
            holder.colorArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            // initialize arrow visibility
            holder.arrow.clearAnimation();
            // Clearing the animation and hiding the arrow first undoes the state a recycled holder
            // may carry from position 1.
            holder.arrow.setVisibility(View.INVISIBLE);

            // display information
            holder.line.setText(transport.line);
            holder.destination.setText(transport.destination);

            // time until next departure
            String time;
            // departure_wait is in seconds. From one hour up it shows hours and zero-padded
            // minutes, so 4500 gives 1h15. Below an hour it shows minutes with a prime mark, so
            // 300 gives 5’.
            if (transport.departure_wait >= 3600) {
                int hours = (int) Math.floor(transport.departure_wait / 3600);
                int min = Math.round((transport.departure_wait - hours * 3600) / 60);
                time = hours + "h" + String.format("%02d", min);
            } else {
                time = Math.round(transport.departure_wait / 60) + "’";
            }
            holder.wait.setText(time);

            // Only the row at adapter position 1 gets the animated arrow.
            if (position == 1) {
                holder.arrow.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.train_arrow);
                holder.arrow.startAnimation(anim);
            }
        }

        public class TpgTransportViewHolder extends FlexibleViewHolder {
            public TextView line, destination, wait;
            public ImageView arrow, colorArrow, pmr;

            public TpgTransportViewHolder(View itemView, FlexibleAdapter adapter) {
                super(itemView, adapter, true);

                line = itemView.findViewById(R.id.transportsBusLine);
                destination = itemView.findViewById(R.id.transportsBusDestination);
                wait = itemView.findViewById(R.id.transportsBusWait);
                arrow = itemView.findViewById(R.id.transportsBusesArrow);
                colorArrow = itemView.findViewById(R.id.transportsBusesColorArrow);
                pmr = itemView.findViewById(R.id.transportsBusesPmr);
            }
        }
}
