/*
 * Footer row that shows the two texts of a ListItemInfo and makes only the second one react to
 * taps, using the listener the info object supplies. Footers are equal when their first text
 * matches.
 */
package app.ui.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import com.zapek.android.gvamobile.R;

import java.util.List;

import app.flight.assistant.ListItemInfo;

public class FooterItem extends AbstractFlexibleItem<FooterItem.FooterViewHolder> {


    private ListItemInfo footer;

    public FooterItem(Context context, ListItemInfo footer) {
        this.footer = footer;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FooterItem) {
            FooterItem i = (FooterItem) o;
            // getInfo2() and the listener are ignored, so footers that differ only there count as
            // equal.
            return i.getItem().getInfo().contentEquals(this.footer.getInfo());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_footer_extras;
    }

    @Override
    public FooterViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new FooterViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, FooterViewHolder holder, int position, List<Object> list) {
        holder.infoView.setText(footer.getInfo());
        holder.info2View.setText(footer.getInfo2());
        // A non-null listener also makes the view clickable; a null one removes any listener an
        // earlier bind set on this recycled view.
        holder.info2View.setOnClickListener(footer.getClickListener());
    }

    public ListItemInfo getItem() {
        return footer;
    }

    public class FooterViewHolder extends FlexibleViewHolder {

        public TextView infoView;
        public TextView info2View;

        /**
         * Default constructor.
         *
         * @param view    inflated layout
         * @param adapter the adapter
         */
        public FooterViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Both text views are looked up once here and reused on every bind.
            infoView = view.findViewById(R.id.extraInfo);
            info2View = view.findViewById(R.id.extraInfo2);
        }


    }
}
