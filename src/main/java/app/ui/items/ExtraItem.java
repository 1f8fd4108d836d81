/*
 * Shows one MenuAction as a named list row. A tap starts the action's Intent if it has one,
 * otherwise calls its click listener, and does nothing when it has neither. Items are equal when
 * their names have the same text.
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

import app.flight.assistant.MenuAction;

public class ExtraItem extends AbstractFlexibleItem<ExtraItem.ExtraViewHolder> {


    /**
     * Used only at tap time, to start the action's Intent.
     */
    private final Context context;
    private MenuAction extra;

    public ExtraItem(Context context, MenuAction extra) {
        this.context = context;
        this.extra = extra;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ExtraItem) {
            ExtraItem i = (ExtraItem) o;
            // Only the name counts, so two actions with the same name but different intents or
            // listeners are the same row.
            return i.getItem().getName().contentEquals(this.extra.getName());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_item_extras;
    }

    @Override
    public ExtraViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ExtraViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ExtraViewHolder holder, int position, List<Object> list) {
        holder.nameView.setText(extra.getName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent wins: an action holding both an Intent and a listener never reaches
                // the listener.
                if (extra.getIntent() != null) {
                    context.startActivity(extra.getIntent());
                } else if (extra.getListener() != null) {
                    // The listener receives the tapped row's root view.
                    extra.getListener().onClick(v);
                }
            }
        });
    }

    public MenuAction getItem() {
        return extra;
    }

    public class ExtraViewHolder extends FlexibleViewHolder {

        public View rootView;
        public TextView nameView;

        /**
         * Default constructor.
         *
         * @param view    inflated layout
         * @param adapter the adapter
         */
        public ExtraViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            rootView = view;
            nameView = view.findViewById(R.id.item_name);
        }


    }
}
