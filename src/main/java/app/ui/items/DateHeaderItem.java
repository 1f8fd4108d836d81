/*
 * Header row for one day: it keeps a Calendar set to the given date and shows it in the default
 * locale's long date style. Two headers are equal when their dates have the same day of year.
 */
package app.ui.items;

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

public class DateHeaderItem extends AbstractHeaderItem<DateHeaderItem.DateHeaderViewHolder> {

    private final Calendar calendar;

    public DateHeaderItem(Date date) {
        // Kept visible and not selectable, so taps on the header don't change selection.
        this.setHidden(false);
        this.setSelectable(false);
        // Calendar.getInstance() uses the default time zone, so which day a date falls on depends
        // on the device's zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        this.calendar = cal;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof DateHeaderItem) {
            DateHeaderItem i = (DateHeaderItem) o;
            // The year is ignored: the first day of any two years both give DAY_OF_YEAR 1 and
            // compare equal.
            return this.calendar.get(Calendar.DAY_OF_YEAR) == i.getDate().get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.header_dish;
    }

    @Override
    public DateHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new DateHeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, DateHeaderViewHolder holder, int position, List list) {
        holder.dateText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(calendar.getTime()));
    }

    /**
     * Returns the stored Calendar itself, so changing it changes both the shown text and the
     * result of equals.
     */
    public Calendar getDate() {
        return calendar;
    }

    public class DateHeaderViewHolder extends FlexibleViewHolder {
        public TextView dateText;

        /**
         * Default constructor.
         *
         * @param view    root view
         * @param adapter the adapter
         */
        public DateHeaderViewHolder(View view, FlexibleAdapter adapter) {
            // false means this holder is not set up as a sticky header.
            super(view, adapter, false);
            dateText = view.findViewById(R.id.date_text);
        }

    }
}
