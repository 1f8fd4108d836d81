/*
 * Draws a section header for the flight list. The header holds one calendar day and shows it as
 * yesterday, today, tomorrow or a short localized date. The constructor copies the given Date into
 * a Calendar in the default time zone. equals looks only at the day of year, so headers built from
 * different times on the same day count as one section. bindViewHolder works out the label against
 * the current clock each time it runs, so a rebind after midnight can change the text.
 */
package app.ui.items;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import com.zapek.android.gvamobile.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FlightDateHeaderItem extends AbstractHeaderItem<FlightDateHeaderItem.DateHeaderViewHolder> {

    private final Calendar date;


    public FlightDateHeaderItem(Date date) {

        // The header is marked as not hidden and not selectable before the date is stored.
        setHidden(false);
        setSelectable(false);
        // A fresh Calendar in the default zone and locale wraps the Date so its day fields can be
        // read, and it is kept for the item's life.
        Calendar tmpDate = Calendar.getInstance();
        tmpDate.setTime(date);
        this.date = tmpDate;
    }

    @Override
    public boolean equals(Object o) {
        // Only the day-of-year field is compared, so 08:00 and 22:30 on the same day give equal
        // headers, and the year takes no part.
        return (o instanceof FlightDateHeaderItem) && (this.date.get(Calendar.DAY_OF_YEAR) == ((FlightDateHeaderItem)o).getDate().get(Calendar.DAY_OF_YEAR)) ;
    }

    public Calendar getDate( ) {
        return this.date;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.header_flight;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, DateHeaderViewHolder holder, int position, List payloads) {

        Calendar now = Calendar.getInstance();
        // The difference in local days picks the label, counted across a year end. -1 shows
        // "yesterday", 0 "today", 1 "tomorrow", and any other value a short localized date.
        long days = (date.getTimeInMillis() + date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS
                - (now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
        // The day difference is narrowed to int for the switch, and any value outside -1..1 falls
        // to the default branch.
        switch ((int) days) {
            case -1:
                holder.dateLabel.setText(R.string.yesterday);
                break;

            case 0:
                holder.dateLabel.setText(R.string.today);
                break;

            case 1:
                holder.dateLabel.setText(R.string.tomorrow);
                break;

            default:
                holder.dateLabel.setText(DateFormat.getDateInstance(DateFormat.SHORT).format( date.getTime() ));
        }
    }

    @Override
    public DateHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new DateHeaderViewHolder(view, adapter);
    }

    public class DateHeaderViewHolder extends FlexibleViewHolder {

        public TextView dateLabel;


        public DateHeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            // The label view is looked up once for each holder and reused on every bind.
            this.dateLabel = view.findViewById(R.id.flightTomorrowSeparatorText);
        }

    }
}
