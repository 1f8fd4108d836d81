/*
 * Shows one row of the flight list for a PojoFlight and decides whether that flight matches a
 * search string. The constructor places the row under a FlightDateHeaderItem built from the
 * scheduled departure or the scheduled arrival, chosen by the departure flag. bindViewHolder uses
 * the same flag to pick the times it shows. The flight status string drives three helpers:
 * textColorForStatus colors the main texts, getStatusText finds a label by resource name, and
 * getStatusColor colors the status text and its color bar. Clicks and long clicks go to an
 * optional FlightActionListener set through setOnItemActionListener.
 */
package app.ui.items;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import ch.norberen.data.pojo.PojoFlight;

import com.zapek.android.gvamobile.R;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class FlightItem extends AbstractSectionableItem<FlightItem.FlightViewHolder, FlightDateHeaderItem> implements IFilterable<String> {


    /**
     * Used to resolve colors, strings and resource identifiers while binding.
     */
    private Context context;
    private PojoFlight flight;

    /**
     * Stays null until setOnItemActionListener is called. The click handlers read it when a click
     * happens, so a listener set after binding still gets the event.
     */
    private FlightActionListener actionListener;

    /**
     * The five listed statuses get the selected text color. Every other status, including an empty
     * one or one not known here, gets the default color.
     */
    private int textColorForStatus(String status) {

        if (status.equals("cancelled")
                || status.equals("diverted")
                || status.equals("arrived")
                || status.equals("departed")
                || status.equals("flying")) {
            return context.getResources().getColor(R.color.flight_text_selected_color);
        }

        return context.getResources().getColor(R.color.flight_text_default_color);

    }



    public FlightItem(Context context, PojoFlight flight) {
        // Each item builds its own header. Rows on the same calendar day still fall under one
        // section because FlightDateHeaderItem.equals compares only the day of year.
        super(new FlightDateHeaderItem( flight.getDeparture_bool() ? flight.getScheduled_departure() : flight.getScheduled_arrival() ));

        this.context = context;
        this.flight = flight;
    }

    @Override
    public boolean equals(Object o) {
        // Flights are identified by their flight id.
        return (o instanceof FlightItem) && flight.getFlight_id() == ((FlightItem) o).flight.getFlight_id();
    }

    public PojoFlight getItem() {
        return flight;
    }

    public void setOnItemActionListener(FlightActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Formats in 24-hour form in the device time zone, so 2:05 PM shows as 14:05.
     */
    private String formatTime(Date time) {
        return DateFormat.format("HH:mm", time.getTime()).toString();
    }

    private String getStatusText(String status) {
        String publicInfo = "";

        // An empty status is read as ontime and landed is read as arrived, and only then is the
        // status checked below.
        if (status.equals("")) {
            status = "ontime";
        } else if (status.equals("landed")) {
            status = "arrived";
        }

        if (status.equals("nextinfo")) {
            // If formatting the next public advice time throws, the error is logged and the
            // template is filled with an empty time.
            try {
                publicInfo = String.valueOf(DateFormat.format("HH:mm", flight.getNext_public_advice()));

            } catch (Exception expt) {
                Timber.e( expt, "Unable to get next info time");
            }

            return context.getResources().getString(R.string.flight_status_nextinfo, publicInfo);
        }

        // An on-time flight shows no status label.
        if (status.equals("ontime")) {
            return "";
        }

        // The resource name is made from the status, so "delayed" looks up the string
        // flight_status_delayed. getIdentifier returns 0 when no such string exists.
        int resId = context.getResources().getIdentifier("flight_status_" + status, "string", context.getPackageName());

        // An unknown status is logged and shows an empty label, and binding carries on.
        if (resId != 0) {
            return context.getResources().getString(resId);
        } else {
            Timber.e(new Throwable("Error Status"), "Resource id not found for status: " + status );
        }

        return "";
    }

    /**
     * Takes the status as it arrives, before getStatusText remaps it, so an empty status or
     * "landed" falls into the last branch and gets the ok color.
     */
    private int getStatusColor(String status) {
        if (status.equals("delayed") || status.equals("holding") || status.equals("nextinfo")) {
            return context.getResources().getColor(R.color.flight_delayed);
        } else if (status.equals("cancelled") || status.equals("diverted")) {
            return context.getResources().getColor(R.color.flight_canceled);
        } else {
            return context.getResources().getColor(R.color.flight_ok);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flight;
    }



    public class FlightViewHolder extends FlexibleViewHolder {

        /**
         * These view references are looked up once in the holder constructor and filled in again
         * by bindViewHolder each time the holder is reused.
         */
        public RelativeLayout mainLayout;
        public TextView scheduledTimeView;
        public TextView publicTimeView;
        public TextView airportView;
        public TextView viaAirportView;
        public TextView flightIdentityView;
        public TextView statusView;
        public View statusColorView;



        public FlightViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mainLayout = view.findViewById(R.id.mainFlightLayout);
            scheduledTimeView = view.findViewById(R.id.flightTimeScheduled);
            publicTimeView = view.findViewById(R.id.flightTimePublic);
            airportView = view.findViewById(R.id.flightAirport);
            viaAirportView = view.findViewById(R.id.flightAirportVia);
            flightIdentityView = view.findViewById(R.id.flightFlightIdentity);
            statusView = view.findViewById(R.id.flightStatus);
            statusColorView = view.findViewById(R.id.flightStatusColor);
        }
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, FlightViewHolder holder, int position, List<Object> payloads) {



        // Uses the same departure-or-arrival choice as the header date, so the time in the row
        // agrees with the section it sits in.
        String scheduledTime = formatTime(flight.getDeparture_bool() ? flight.getScheduled_departure() : flight.getScheduled_arrival() );
        String publicTime;
        // The public time can be null, and then its view is cleared so text left over from a
        // recycled row does not stay.
        Date pubTime = flight.getDeparture_bool() ? flight.getPublic_departure() : flight.getPublic_arrival();
        if (pubTime != null) {
            publicTime = formatTime(pubTime);
        } else {
            publicTime = "";
        }

        // Every text except the status label takes its color from textColorForStatus. The status
        // label and the color bar use getStatusColor instead.
        holder.scheduledTimeView.setTextColor(this.textColorForStatus(flight.getFlight_status()));
        holder.scheduledTimeView.setText(scheduledTime);
        holder.publicTimeView.setTextColor(this.textColorForStatus(flight.getFlight_status()));
        holder.publicTimeView.setText(publicTime);
        holder.airportView.setTextColor(this.textColorForStatus(flight.getFlight_status()));
        holder.airportView.setText(flight.getAirport().toUpperCase());
        holder.viaAirportView.setTextColor(this.textColorForStatus(flight.getFlight_status()));
        // The via line appears only for a non-empty via airport, which is put into the
        // R.string.via template in upper case. Otherwise it is cleared.
        if (flight.getVia_airport() != null && flight.getVia_airport().length() > 0) {
            holder.viaAirportView.setText(String.format(context.getResources().getString(R.string.via), flight.getVia_airport().toUpperCase()));
        } else {
            holder.viaAirportView.setText("");
        }
        holder.flightIdentityView.setTextColor(this.textColorForStatus(flight.getFlight_status()));
        holder.flightIdentityView.setText(flight.getDisplayed_flight_identity());
        holder.statusView.setText(getStatusText(flight.getFlight_status()));
        holder.statusView.setTextColor(getStatusColor( flight.getFlight_status() ));
        holder.statusColorView.setBackgroundColor(getStatusColor( flight.getFlight_status() ));
        // New listeners are set on each bind and replace those from the row the holder showed
        // before. They capture this item's flight.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClicked(flight);
                }
            }
        });
        // With no listener the long click is still reported as handled.
        holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    return actionListener.onItemLongClicked(flight);
                } else {
                    return true;
                }
            }
        });
    }

    @Override
    public FlightViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new FlightViewHolder(view, adapter);
    }

    @Override
    public boolean filter(String constraint) {

        if (constraint == null) {
            return false;
        }
        String filter = constraint.trim();
        if (filter.equals("")) {
            return false;
        }

        String[] strSeq = null;

        filter = filter.replace("\"", "");
        filter = filter.replace("%", "");
        filter = filter.trim();

        strSeq = new String[]{filter};

        if (filter.indexOf(" ") != -1) {
            strSeq = filter.split(" ");
        }

        // Search for each part of the search String.
        boolean flightMatch = false;


        // If any part matches no field, the loop returns false at once, so later parts are not
        // checked.
        for (int i = 0; i < strSeq.length; i++) {

            flightMatch = false;

            //Flight airport name
            if (flight.getAirport() != null && flight.getAirport().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }

            //Flight number
            if (flight.getDisplayed_flight_identity() != null && flight.getDisplayed_flight_identity().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }

            // Flight airport Code
            if (flight.getAirport_code() != null && flight.getAirport_code().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }

            // Flight aircraft
            if (flight.getAircraft() != null && flight.getAircraft().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }

            // Flight All the number
            if (flight.getDisplayed_master_flight_codes() != null && flight.getDisplayed_master_flight_codes().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }

            // Airport city
            if (flight.getAirport_city() != null && flight.getAirport_city().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }

            // Airport Company
            if (flight.getCompany() != null && flight.getCompany().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }

            // Airport Destination
            if (flight.getAirport_code_destination() != null && flight.getAirport_code_destination().toLowerCase().contains(strSeq[i]) == true) {
                flightMatch = true;
            }


            if (!flightMatch) {
                return false;
            }

        }

        // The loop can only get here after every part has matched.
        return flightMatch;
    }

    /**
     * Lets the screen that holds the list react to taps on a row. The value onItemLongClicked
     * returns becomes the result of the row's long-click handler.
     */
    public interface FlightActionListener {
        void onItemClicked(PojoFlight flight);

        boolean onItemLongClicked(PojoFlight flight);
    }

}
