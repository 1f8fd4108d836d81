/*
 * Sectionable list row for one train departure. It shows the departure time with the train type,
 * the destination, the platform, a via line and a warning icon. Each item gets its own HeaderItem
 * from two localized strings. bindViewHolder first resets every view a recycled holder may have
 * changed, then applies this train's data, and animates the arrow only at adapter position 1.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ch.norberen.data.object.Train;

import com.zapek.android.gvamobile.R;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;

public class TrainTransportItem extends AbstractSectionableItem<TrainTransportItem.TrainTransportViewHolder, HeaderItem> {
    private Train train;
    private Context context;

    public TrainTransportItem(Context context, Train train) {
        super(new HeaderItem(context.getString(R.string.transports_trains_info1), context.getString(R.string.transports_trains_info2)));
        this.context = context;
        this.train = train;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_train_transport;
    }

    @Override
    public TrainTransportViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new TrainTransportViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        // Never equal to any object, itself included.
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, TrainTransportViewHolder holder, int position, List<Object> payloads) {
        // initialize arrow visibility
        holder.arrow.clearAnimation();
        holder.arrow.setVisibility(View.INVISIBLE);
        // The warning is hidden and the time reset to a fixed color, so only trains with
        // information turn them back on below.
        holder.warning.setVisibility(View.GONE);
        holder.time.setTextColor(Color.parseColor("#595959"));

        String hours = "";
        // The departure time is read in the Europe/Zurich time zone, whatever the device's own
        // zone is.
        Calendar zurichTime = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
        zurichTime.setTime(train.time);
        // With an empty traintype the time line stays empty; otherwise it reads like 09:05 -
        // followed by the type. traintype, plateforme and via must be non-null, since equals is
        // called on each.
        if (!train.traintype.equals(""))
            hours = String.format("%02d:%02d", zurichTime.get(Calendar.HOUR_OF_DAY), zurichTime.get(Calendar.MINUTE)) + " - " + train.traintype;
        holder.time.setText(hours);

        holder.destination.setText(train.destination);

        // Platform and via each get their localized label and a space, or are cleared when empty.
        if (!train.plateforme.equals(""))
            holder.platform.setText(context.getString(R.string.transports_trains_platform) + " " + train.plateforme);
        else
            holder.platform.setText("");

        if (!train.via.equals(""))
            holder.via.setText(context.getString(R.string.transports_trains_via) + " " + train.via);
        else
            holder.via.setText("");

        // Any non-empty information shows the warning and recolors the time.
        if (train.information != null && train.information.length() > 0) {
            holder.warning.setVisibility(View.VISIBLE);
            holder.time.setTextColor(Color.parseColor("#ff3153"));
        }

        // Only the row at adapter position 1 gets the animated arrow.
        if (position == 1) {
            holder.arrow.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.train_arrow);
            holder.arrow.startAnimation(anim);
        }
    }

    public class TrainTransportViewHolder extends FlexibleViewHolder {
        public TextView time, destination, platform, via;
        public ImageView arrow, warning;

        public TrainTransportViewHolder(View itemView, FlexibleAdapter adapter) {
            super(itemView, adapter, true);

            time = itemView.findViewById(R.id.transportsTrainTime);
            destination = itemView.findViewById(R.id.transportsTrainDestination);
            via = itemView.findViewById(R.id.transportsTrainVia);
            platform = itemView.findViewById(R.id.transportsTrainPlatform);
            arrow = itemView.findViewById(R.id.transportsTrainArrow);
            warning = itemView.findViewById(R.id.transportsIcoWarning);
        }
    }
}
