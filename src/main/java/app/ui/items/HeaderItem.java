/*
 * List header for a FlexibleAdapter that shows a title and a description from the header layout.
 * Each item is visible and not selectable from construction. Its view holder looks up the two text
 * views once, when the holder is created, and binding copies the stored strings into them.
 */
package app.ui.items;

import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import com.zapek.android.gvamobile.R;

import java.util.List;

public class HeaderItem extends AbstractHeaderItem<HeaderItem.HeaderViewHolder> {
    private String title, description;

    public HeaderItem(String title, String description) {
        setHidden(false);
        setSelectable(false);
        this.title = title;
        this.description = description;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality checks only the type, so any two HeaderItem instances compare equal whatever
        // their title or description.
        return o instanceof HeaderItem;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // Both texts are set on every bind because holders are reused across positions.
        holder.titleView.setText(title);
        holder.descView.setText(description);
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.header_tpg;
    }

    public class HeaderViewHolder extends FlexibleViewHolder {
        public TextView titleView;
        public TextView descView;

        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            titleView = view.findViewById(ch.norberen.aklibrary.R.id.title);
            descView = view.findViewById(R.id.desc);
        }

    }
}
