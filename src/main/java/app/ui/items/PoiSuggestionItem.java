/*
 * Suggestion row for one point of interest, showing its title and preview; tapping it opens
 * ShopDetailActivity for the POI's id. Its filter searches more than PoiItem's does, matching the
 * title, preview or description.
 */
package app.ui.items;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.gvapp.ShopDetailActivity;

import com.zapek.android.gvamobile.R;

import java.util.List;
import java.util.Objects;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;

public class PoiSuggestionItem extends AbstractFlexibleItem<PoiSuggestionItem.PoiSuggestionViewHolder>
        implements IFilterable<String> {

    private PojoPoi poi;
    private Context context;

    @Override
    public int getLayoutRes() {
        return R.layout.view_suggestion_list;
    }

    public PoiSuggestionItem(Context context, PojoPoi poi) {
        this.context = context;
        this.poi = poi;
    }


    public class PoiSuggestionViewHolder extends FlexibleViewHolder {
        public TextView title;
        public TextView description;
        public View root;

        public PoiSuggestionViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            root = view;
            title = view.findViewById(R.id.title_poi);
            description = view.findViewById(R.id.desc_poi);
        }
    }

    @Override
    public PoiSuggestionViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new PoiSuggestionViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        // Rows are equal when their POI ids are equal, including when both ids are null.
        return o instanceof PoiSuggestionItem && Objects.equals(poi.getId(), ((PoiSuggestionItem) o).poi.getId());
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, PoiSuggestionViewHolder holder, int position, List<Object> payloads) {

        holder.title.setText(poi.getTitle());
        holder.description.setText(poi.getPreview());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailActivity.class);
                // Only the id is sent here; unlike PoiItem, there is no JSON fallback and no
                // category id.
                intent.putExtra("arg_poi_id", poi.getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public boolean filter(String constraint) {
        // A null constraint matches nothing. Otherwise a case-insensitive substring of any of the
        // three texts matches; the checks run in order and stop at the first hit, so all three
        // texts must be non-null to reach the later ones.
        return constraint != null &&
                (poi.getTitle().toLowerCase().contains(constraint.toLowerCase()) ||
                        poi.getPreview().toLowerCase().contains(constraint.toLowerCase()) ||
                        poi.getDescription().toLowerCase().contains(constraint.toLowerCase()));
    }

}
