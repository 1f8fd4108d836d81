/*
 * Backs a flexible list of date headers and flight rows, and finds the row of the first flight
 * still to come.
 */
package app.adapter.flight;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import ch.norberen.data.pojo.PojoFlight;

import java.util.Date;
import java.util.List;

import app.ui.items.FlightDateHeaderItem;
import app.ui.items.FlightItem;

public class FlightListAdapter<T extends IFlexible> extends FlexibleAdapter<IFlexible> {

    public FlightListAdapter(List<IFlexible> items) {
        super(items);
    }

    /**
     * Position of the first flight still to come, not counting the date headers before it;
     * 0 when there is none.
     */
    public int getNextFlightPosition() {
        int position = 0;
        Date date = new Date();

        for (int i = 0; i < this.getCurrentItems().size(); i++) {
            if (this.getCurrentItems().get(i) instanceof FlightDateHeaderItem) {
                // Each header met before the match subtracts one. For example, header, past
                // flight, header, future flight gives -2, then +3 at index 3, so the result is 1.
                position--;
            } else if (this.getCurrentItems().get(i) instanceof FlightItem) {
                PojoFlight flight = ((FlightItem) this.getCurrentItems().get(i)).getItem();
                // && binds before ||, so departures test the scheduled departure and arrivals the
                // scheduled arrival, each strictly after now.
                if (flight.getDeparture_bool() && flight.getScheduled_departure().after(date) || !flight.getDeparture_bool() && flight.getScheduled_arrival().after(date)) {
                    position += i;
                    break;
                }
            }
        }


        // With no upcoming flight the sum is minus the header count, hence the clamp to 0.
        return (position >= 0) ? position : 0;
    }
}
