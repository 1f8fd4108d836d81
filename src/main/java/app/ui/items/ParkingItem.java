/*
 * Binds one parking record to a list row. The row shows the name, comment, a warning icon,
 * occupancy figures with a bar, and optional map and booking buttons. createViewHolder looks up
 * the row's views once; bindViewHolder then fills them from the stored record each time the row is
 * shown. For this reason each branch sets both the shown and hidden state of the views it touches.
 * The map button opens a two-choice dialog from createMapDialog, and the booking button opens an
 * in-app web view through openBookingPage. A free-places value of -1 switches the row to a display
 * that shows the total only.
 */
package app.ui.items;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoParking;
import ch.norberen.gvapp.AroundMeActivity;
import ch.norberen.gvapp.MapActivity;

import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.enums.Position;
import com.zapek.android.gvamobile.R;

import java.util.List;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import app.util.LocaleUtils;

public class ParkingItem extends AbstractFlexibleItem<ParkingItem.ParkingViewHolder> {

    /**
     * Record shown by this row. Its id decides equality, and all bound text comes from it.
     */
    private PojoParking parking;
    /**
     * Used for strings, colors, the map dialog, the web view builder and starting activities.
     */
    private Context context;

    @Override
    public int getLayoutRes() {
        return R.layout.item_parking;
    }

    public ParkingItem(Context context, PojoParking parking) {
        this.context = context;
        this.parking = parking;
    }

    @Override
    public ParkingViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ParkingViewHolder(view, adapter);
    }

    /**
     * Shows a cancelable list dialog for a map id. Choice 0 opens MapActivity on that POI. Choice
     * 1 opens AroundMeActivity with around_me set and the same id as the route target.
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target in the task and drops
     * the activities above it.
     */
    public void createMapDialog(String idMap) {
        final String items[] = {context.getString(R.string.poi_show_on_map), context.getString(R.string.poi_route_on_map)};
        AlertDialog.Builder ab = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        final String poiId = idMap;
        ab.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the index into items, so the order of the two strings fixes which
                // action each choice triggers.
                if(which == 0){
                    Intent intent = new Intent(context, MapActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("poi_map_id", poiId);
                    context.startActivity(intent);
                }
                else if(which == 1){
                    Intent intent = new Intent(context, AroundMeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("around_me", true);
                    intent.putExtra("goto_from_poi_map_id", poiId);
                    context.startActivity(intent);
                }

            }
        });
        Dialog dialog = ab.create();
        // The window background is made transparent and the title feature is dropped before
        // show(), so the dialog appears with only the item list.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

    }

    /**
     * Two rows are equal when their parkings share the same id. The other item's id must be
     * non-null, since equals is called on it.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ParkingItem)
            return ((ParkingItem) o).getItem().getId().equals(parking.getId());

        return false;
    }

    public PojoParking getItem() {
        return parking;
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that binding only sets
     * values.
     */
    public class ParkingViewHolder extends FlexibleViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView text;
        public ImageView warning;
        public LinearLayout occupancyLabel;
        public LinearLayout occupancyBarBg;
        public TextView occupancyTotal;
        public TextView occupancyFree;
        public View occupancyBar;
        public ImageButton localisationButton;
        public Button bookingButton;

        public ParkingViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            title = view.findViewById(R.id.parkingInfoDetailTitle);
            subtitle = view.findViewById(R.id.parkingInfoDetailSubtitle);
            text = view.findViewById(R.id.parkingInfoDetailText);
            warning = view.findViewById(R.id.parkingInfoDetailWarning);
            occupancyLabel = view.findViewById(R.id.parkingInfoDetailOccupancyLabel);
            occupancyBarBg = view.findViewById(R.id.parkingInfoDetailOccupancyBarBg);
            occupancyTotal = view.findViewById(R.id.parkingInfoDetailOccupancyTotal);
            occupancyFree = view.findViewById(R.id.parkingInfoDetailOccupancyFree);
            occupancyBar = view.findViewById(R.id.parkingInfoDetailOccupancyBar);
            localisationButton = view.findViewById(R.id.Button_localisation);
            bookingButton = view.findViewById(R.id.button_booking);
        }
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, final ParkingViewHolder holder, int position, List<Object> payloads) {

        // An invalid record leaves the holder untouched, so a recycled row keeps whatever it
        // showed before.
        if (!parking.isValid())
            return;

        // Locations are read only when the POI exists; null stands for no POI and is checked again
        // below.
        final List<PojoLocation> poiLocations = parking.getPoi() != null ? parking.getPoi().getLocations() : null;

        // The map button appears only when the first location is non-null, and that location's map
        // id goes to the dialog. Otherwise the button is hidden with GONE so it takes no space.
        if (parking.getPoi() != null && poiLocations != null && poiLocations.size() >= 1 && poiLocations.get(0) != null) {

            holder.localisationButton.setVisibility(View.VISIBLE);


            holder.localisationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    createMapDialog(poiLocations.get(0).getMap_id());
                }
            });

        } else {
            holder.localisationButton.setVisibility(View.GONE);
        }

        holder.title.setText(parking.getName());

        // A non-empty comment is shown in upper case. Otherwise the subtitle is cleared so a
        // recycled row shows no stale text.
        if (parking.getComment() != null && parking.getComment().length() > 0)
            holder.subtitle.setText(parking.getComment().toUpperCase());
        else
            holder.subtitle.setText("");

        // Only the value 1 shows the icon; any other value hides it.
        if(parking.getWarning()==1){
            // display the warning
            holder.warning.setVisibility(View.VISIBLE);
        } else {
            holder.warning.setVisibility(View.GONE);
        }
        // -1 marks free places as unknown.
        if (parking.getFree_places() != -1) {
            // display available parkings
            holder.occupancyTotal.setText(String.format(context.getString(R.string.parkings_total_places), parking.getTotal_places()));
            // The plural form is chosen by the free count, which is also the format argument.
            holder.occupancyFree.setText(context.getResources().getQuantityString(R.plurals.parkings_free_places, parking.getFree_places(), parking.getFree_places()));
            ((LinearLayout.LayoutParams) holder.occupancyBar.getLayoutParams()).weight = 1 - (float) parking.getFree_places() / parking.getTotal_places();
            // The weight set just before this is the occupied share of the bar: 20 free of 100
            // gives 1 - 0.2 = 0.8. The bar background is then tinted by multiplying it with the
            // color from getParkingColor.
            holder.occupancyBar.getBackground().setColorFilter(new PorterDuffColorFilter(getParkingColor(parking), PorterDuff.Mode.MULTIPLY));
            holder.occupancyLabel.setVisibility(View.VISIBLE);
            holder.occupancyBarBg.setVisibility(View.VISIBLE);
            holder.text.setText(parking.getDescription());
        } else {
            // no free places known: display total places only
            holder.text.setText(parking.getDescription());
            holder.occupancyTotal.setText(String.format(context.getString(R.string.parkings_total_places), parking.getTotal_places()));
            holder.occupancyFree.setText("");
            holder.occupancyLabel.setVisibility(View.VISIBLE);
            // The bar is hidden when free places are unknown, while the label still shows the
            // total.
            holder.occupancyBarBg.setVisibility(View.GONE);
        }

        // Booking is offered only for the names p1, p26 or p51 in any letter case. A null name
        // hides the button.
        if (parking.getName() != null && (parking.getName().toLowerCase().contentEquals("p1") || parking.getName().toLowerCase().contentEquals("p26") || parking.getName().toLowerCase().contentEquals("p51"))) {
            holder.bookingButton.setVisibility(View.VISIBLE);
            holder.bookingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL comes from the resa_parking format string, filled with the current
                    // language and then the parking name, in that order.
                    openBookingPage(String.format(context.getString(R.string.resa_parking), LocaleUtils.getCurrentLanguage(), parking.getName()));
                }
            });
        } else {
            holder.bookingButton.setVisibility(View.GONE);
        }


    }

    /**
     * Opens url in an in-app FinestWebView. It uses the app's primary colors, white icons and
     * text, custom fonts and slide animations. The progress bar sits at the top of the page, and
     * swipe-to-refresh is turned off.
     */
    private void openBookingPage(String url) {

        FinestWebView.Builder builder = new FinestWebView.Builder(context);

        builder.iconDefaultColorRes(android.R.color.white);
        builder.showIconBack(true);
        builder.setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down);
        builder.titleColorRes(android.R.color.white);
        builder.urlColorRes(android.R.color.white);
        builder.stringResRefresh(R.string.gva_refresh);
        builder.toolbarColor(context.getResources().getColor(R.color.colorPrimary));
        builder.statusBarColorRes(R.color.colorPrimaryDark);
        builder.stringResShareVia(R.string.gva_share);
        builder.showSwipeRefreshLayout(false);
        builder.stringResCopyLink(R.string.gva_copy_link);
        builder.stringResOpenWith(R.string.gva_open_with);
        builder.titleFont("universcom47lightcondensed");
        builder.urlFont("universcom57condensed");
        builder.titleDefault(context.getString(R.string.title_webview_parking));
        builder.showProgressBar(true);
        builder.progressBarColor(context.getResources().getColor(R.color.colorPrimary));
        builder.progressBarPosition(Position.TOP_OF_WEBVIEW);
        builder.progressBarHeight(22);


        builder.show(url);
    }

    /**
     * Maps the occupied share to a color: 0.9 or more is red, 0.8 or more is orange, and anything
     * below is green. A total of 0 or less is treated as 1 so the division has a divisor. Example:
     * 200 total and 30 free gives 170/200 = 0.85, which is orange.
     */
    private int getParkingColor(PojoParking parking) {
        float total = parking.getTotal_places() > 0 ? parking.getTotal_places() : 1;
        float occupancy = (total - (float) parking.getFree_places()) / total;

        int color;
        if (occupancy >= 0.9F)
            color = context.getResources().getColor(R.color.parking_red);
        else if (occupancy >= 0.8F)
            color = context.getResources().getColor(R.color.parking_orange);
        else
            color = context.getResources().getColor(R.color.parking_green);

        return color;
    }
}
