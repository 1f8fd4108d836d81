/*
 * List row for one transport entry from TransportsViewModel, showing its icon and title. Binding
 * attaches the entry's own click listener when it has one. Otherwise a click opens
 * TransportsActivity with the entry id as an extra. The view holder caches the root view and the
 * two child views once per created view.
 */
package app.ui.items;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.viewmodel.TransportsViewModel;
import ch.norberen.gvapp.TransportsActivity;

import com.zapek.android.gvamobile.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

public class TransportItem extends AbstractFlexibleItem<TransportItem.TransportViewHolder> {

    private TransportsViewModel.TransportEntry item;
    private final Context context;

    public TransportItem(Context context, TransportsViewModel.TransportEntry item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two items are equal when both wrap entries with the same id, whatever their titles or
        // icons.
        return o instanceof TransportItem && ((TransportItem)o).getItem().id == item.id;
    }

    public TransportsViewModel.TransportEntry getItem() {
        return item;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, TransportViewHolder holder, int position, List<Object> payloads) {
        holder.icon.setImageResource(item.iconRes);
        holder.name.setText(item.title);
        // The default listener is built on each bind and captures this item, so a reused holder
        // opens the entry it currently shows.
        holder.rootView.setOnClickListener(item.listener == null ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TransportsActivity.class);
                intent.putExtra("arg_transport_type", item.id);
                // NEW_TASK lets the start work from a context that is not an Activity, such as the
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } : item.listener);
    }

    @Override
    public TransportViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TransportViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_transport_list;
    }

    public class TransportViewHolder extends FlexibleViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView name;

        public TransportViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The whole row is the click target, not just the icon or the name.
            rootView = view;
            icon = view.findViewById(R.id.transportsIco);
            name = view.findViewById(R.id.transportsName);
        }
    }
}
