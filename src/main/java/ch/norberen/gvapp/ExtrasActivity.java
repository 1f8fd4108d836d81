/*
 * Shows the extras menu as a RecyclerView list: one ExtraItem per MenuAction from ExtrasViewModel,
 * followed by a single FooterItem built from the view model's footer. The activity registers
 * itself as the view model's anniversary listener and plays a transition animation when that
 * button is clicked.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flight.assistant.MenuAction;
import app.ui.items.ExtraItem;
import app.ui.items.FooterItem;
import app.viewmodel.ExtrasViewModel;

import com.zapek.android.gvamobile.R;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import java.util.ArrayList;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

public class ExtrasActivity extends MainGvapp2Activity implements ExtrasViewModel.GvaAnniversaryListener {

    private ExtrasViewModel anniversaryViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_extras);

        anniversaryViewModel = ViewModelProviders.of(this).get(ExtrasViewModel.class);
        // Must run before showMenuActions, which reads its items from this view model.
        anniversaryViewModel.setGvaAnniversaryListener(this);

        showMenuActions();
    }

    @Override
    public void onGvaAnniversaryButtonClicked() {
        playTransitionAnnimation();
    }

    /**
     * The footer is appended after the loop, so it always shows below the menu rows.
     */
    private void showMenuActions() {
                ArrayList<IFlexible> itemList = new ArrayList<>();
                for (MenuAction menuItem : anniversaryViewModel.getItemList()) {
                    ExtraItem extraItem = new ExtraItem(this, menuItem);
                    itemList.add(extraItem);
                }
                FooterItem footer = new FooterItem(ExtrasActivity.this, anniversaryViewModel.getFooter());
                itemList.add(footer);
                setupRecyclerView(itemList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen as "ExtrasView" each time the activity resumes.
        sendCurrentScreenToFirebaseAnalytics(ExtrasActivity.this, "ExtrasView");
    }

    /**
     * The layout manager and divider decoration are set only while no layout manager exists, so a
     * repeated call does not stack decorations; likewise an existing adapter receives the new list
     * through updateDataSet instead of being replaced.
     */
    private void setupRecyclerView(ArrayList<IFlexible> itemList) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            FlexibleItemDecoration divider = new FlexibleItemDecoration(this);
            divider.withDivider(R.drawable.divider_flight_list);
            recyclerView.addItemDecoration(divider);
        }

        FlexibleAdapter adapter = (FlexibleAdapter) recyclerView.getAdapter();
        if( adapter==null ) {
            adapter = new FlexibleAdapter<>(itemList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateDataSet(itemList, false);
        }
    }
}
