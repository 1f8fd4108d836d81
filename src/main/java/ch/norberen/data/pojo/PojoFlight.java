/*
 * Holds one flight's data as a Realm model object, mostly through plain getters and setters, plus
 * a few methods that derive display values from the stored fields. The raw flight_status text is
 * normalized by lowercasing and removing spaces before any comparison, so "On Time" and "ontime"
 * are treated the same. departure_bool picks which side of the flight counts (departure or
 * arrival) for the status text and the today check. The public time getters and the status text
 * read delay_minuts, the scheduled dates, public_departure/public_arrival, next_public_advice and
 * scheduled_flight together.
 */
package ch.norberen.data.pojo;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;

import ch.norberen.aklibrary.utilities.Log;

import app.res.ResourceIds;

import io.realm.RealmModel;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Realm model holding the flight data kept offline.
 */

public class PojoFlight extends RealmObject implements RealmModel {
    private Long flight_id;
    private String flight_identity;
    private String displayed_flight_identity;
    private String displayed_master_flight_codes;
    private String aircraft;
    private String aircraft_registration;
    private Date airborn;
    private String airport;
    private String airport_code;
    private String airport_city;
    private String airport_code_destination;
    private Date arrival;
    private String carousel;
    private String checkin_desks;
    private String company;
    private Integer controle_douane;
    /**
     * Delay in minutes; getPublic_departure and getPublic_arrival add it to the scheduled time
     * when no public time is stored.
     */
    private Integer delay_minuts;
    private Date departure;
    private Date scheduled_flight;
    private String terminal;
    private Date departure_from_previous_airport;
    /**
     * Raw status text as stored; readers normalize it rather than relying on its case or spacing.
     */
    private String flight_status;
    private Integer flight_duration_minuts;
    private Date estimated_landing;
    private String via_airport;
    private String gate;
    private String state;
    private String flight_type;
    private Integer gate_walk_time;
    private Date estimated_boarding;
    private Date last_update;
    private Date first_priority_baggage;
    private String welcome_url;
    private Date scheduled_departure;
    private Date scheduled_arrival;
    /**
     * Public departure time; getFlightStatusText reads this field directly, so the delay-based
     * fallback in getPublic_departure does not apply there.
     */
    private Date public_departure;
    private Date public_arrival;
    /**
     * Time inserted into the "nextinfo" status text.
     */
    private Date next_public_advice;
    private Boolean followed_flight;
    /**
     * True for a departing flight and false for an arriving one; it is unboxed in
     * getFlightStatusText and isToday, so it must be set before either is called.
     */
    private Boolean departure_bool;

    public Date getAirborn() {
        return airborn;
    }

    public String getAircraft() {
        return aircraft;
    }

    public String getAircraft_registration() {
        return aircraft_registration;
    }

    public String getAirport() {
        return airport;
    }

    public String getAirport_city() {
        return airport_city;
    }

    public String getAirport_code() {
        return airport_code;
    }

    public String getAirport_code_destination() {
        return airport_code_destination;
    }

    public Date getArrival() {
        return arrival;
    }

    public String getCarousel() {
        return carousel;
    }

    public String getCheckin_desks() {
        return checkin_desks;
    }

    public String getCompany() {
        return company;
    }

    public Integer getControle_douane() {
        return controle_douane;
    }

    public Integer getDelay_minuts() {
        return delay_minuts;
    }

    public Date getDeparture() {
        return departure;
    }

    public Boolean getDeparture_bool() {
        return departure_bool;
    }

    public Date getDeparture_from_previous_airport() {
        return departure_from_previous_airport;
    }

    public String getDisplayed_flight_identity() {
        return displayed_flight_identity;
    }

    public String getDisplayed_master_flight_codes() {
        return displayed_master_flight_codes;
    }

    public Date getEstimated_boarding() {
        return estimated_boarding;
    }

    public Date getEstimated_landing() {
        return estimated_landing;
    }

    public Date getFirst_priority_baggage() {
        return first_priority_baggage;
    }

    /*
    Maps the flight status to its localized string resource, formatting a time into it where needed
     */
    public String getFlightStatusText(Context context) {
        // A null status becomes "", which the next check treats like "ontime". Example: "On Time"
        // becomes "ontime", then "ontime_at".
        String status = flight_status != null ? flight_status.toLowerCase().replace(" ", "") : "";
        if (status.equals("ontime") || status.equals("")) {
            status = "ontime_at";
        } else {
            // "landed" is renamed so that it looks up the flight_status_arrived resource.
            if (status.equals("landed")) {
                status = "arrived";
            }
        }
        // The on-time text embeds a time: the stored public time if there is one, otherwise
        // scheduled_flight. Each is formatted as 24-hour HH:mm, so 14:05 is shown as "14:05".
        if (status.equals("ontime_at")) {
            Date date = departure_bool ? public_departure : public_arrival;
            if (date != null) {
                String scheduled = String.valueOf(android.text.format.DateFormat.format("HH:mm", date));
                // Looks up flight_status_ontime_at_public by name at runtime. Its string is
                // expected to contain one format slot for the time.
                int scheduledStringId = context.getResources().getIdentifier("flight_status_" + status + "_public", "string", context.getPackageName());
                return String.format(context.getResources().getString(scheduledStringId), scheduled);
            } else {
                int scheduledStringId = context.getResources().getIdentifier("flight_status_" + status + "_scheduled", "string", context.getPackageName());
                // Fallback resource flight_status_ontime_at_scheduled, filled with
                // scheduled_flight.
                return String.format(context.getResources().getString(scheduledStringId), DateFormat.format("HH:mm", this.scheduled_flight));
            }
        } else {
            // For any other status the resource name is built from the normalized text, e.g.
            // "delayed" gives flight_status_delayed. getIdentifier returns 0 when no such string
            // exists.
            int stringId = context.getResources().getIdentifier("flight_status_" + status, "string", context.getPackageName());
            if (stringId == 0) {
                Log.e("Unable to get string for status: " + status);
                // An unknown status yields null rather than an empty string, so callers must
                // handle null.
                return null;
            } else {
                if (status.equals("nextinfo")) {
                    return String.format(context.getResources().getString(stringId), DateFormat.format("HH:mm", this.next_public_advice));
                } else {
                    return context.getResources().getString(stringId);
                }
            }
        }
    }

    public Integer getFlight_duration_minuts() {
        return flight_duration_minuts;
    }

    public Long getFlight_id() {
        return flight_id;
    }

    public String getFlight_identity() {
        return flight_identity;
    }

    public String getFlight_status() {
        // Returns the same normalized form used internally, but null (not "") when no status is
        // stored, so it can be compared directly with values such as "delayed".
        return this.flight_status != null ? this.flight_status.toLowerCase().replace(" ", "") : null;
    }

    public String getFlight_type() {
        return flight_type;
    }

    public Boolean getFollowed_flight() {
        return followed_flight;
    }

    public String getGate() {
        return gate;
    }

    public Integer getGate_walk_time() {
        return gate_walk_time;
    }

    public Date getLast_update() {
        return last_update;
    }

    public Date getNext_public_advice() {
        return next_public_advice;
    }

    public Date getPublic_arrival() {
        // A stored public arrival wins; otherwise it is derived only when a nonzero delay exists.
        if (public_arrival != null) {
            return public_arrival;
        } else if (delay_minuts == null || delay_minuts == 0) {
            return null;
        } else {
            // Example: scheduled 10:00 with delay_minuts 15 adds 15 × 60000 = 900000 ms, giving
            // 10:15. scheduled_arrival must be non-null on this path.
            return new Date(scheduled_arrival.getTime() + (delay_minuts * 60000));
        }
    }

    public Date getPublic_departure() {
        // Same rule as getPublic_arrival, based on scheduled_departure.
        if (public_departure != null) {
            return public_departure;
        } else if (delay_minuts == null || delay_minuts == 0) {
            return null;
        } else {
            // A negative delay moves the time earlier, since the product is added unchanged.
            return new Date(scheduled_departure.getTime() + (delay_minuts * 60000));
        }
    }

    public Date getScheduled_arrival() {
        return scheduled_arrival;
    }

    public Date getScheduled_departure() {
        return scheduled_departure;
    }

    public Date getScheduled_flight() {
        return scheduled_flight;
    }

    public String getState() {
        return state;
    }

    /***
     * return colour for status
     *
     * @return colour to put in status view
     */
    public int getStatusColor(Context context) {
        // Without a context no resource colour can be read, so plain white is returned.
        if (context == null) {
            return Color.WHITE;
        }
        String status = flight_status != null ? flight_status.toLowerCase().replace(" ", "") : "";
        // Statuses that still expect an update share the delayed colour. The comparison uses the
        // same normalization as the status text, so "Next Info" matches "nextinfo".
        if (status.equals("delayed") || status.equals("nextinfo") || status.equals("holding")) {
            return context.getResources().getColor(ResourceIds.flight_delayed);
        } else {
            // Diverted flights get the same colour as cancelled ones.
            if (status.equals("cancelled") || status.equals("diverted")) {
                return context.getResources().getColor(ResourceIds.flight_canceled);
            }
        }
        return context.getResources().getColor(ResourceIds.flight_ok); // any other status counts as ok
    }

    public String getTerminal() {
        return terminal;
    }

    public String getVia_airport() {
        return via_airport;
    }

    public String getWelcome_url() {
        return welcome_url;
    }

    public void setAirborn(Date airborn) {
        this.airborn = airborn;
    }

    public void setAircraft(String aircraft) {
        this.aircraft = aircraft;
    }

    public void setAircraft_registration(String aircraft_registration) {
        this.aircraft_registration = aircraft_registration;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public void setAirport_city(String airport_city) {
        this.airport_city = airport_city;
    }

    public void setAirport_code(String airport_code) {
        this.airport_code = airport_code;
    }

    public void setAirport_code_destination(String airport_code_destination) {
        this.airport_code_destination = airport_code_destination;
    }

    public void setArrival(Date arrival) {
        this.arrival = arrival;
    }

    public void setCarousel(String carousel) {
        this.carousel = carousel;
    }

    public void setCheckin_desks(String checkin_desks) {
        this.checkin_desks = checkin_desks;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setControle_douane(Integer controle_douane) {
        this.controle_douane = controle_douane;
    }

    public void setDelay_minuts(Integer delay_minuts) {
        this.delay_minuts = delay_minuts;
    }

    public void setDeparture(Date departure) {
        this.departure = departure;
    }

    public void setDeparture_bool(Boolean departure_bool) {
        this.departure_bool = departure_bool;
    }

    public void setDeparture_from_previous_airport(Date departure_from_previous_airport) {
        this.departure_from_previous_airport = departure_from_previous_airport;
    }

    public void setDisplayed_flight_identity(String displayed_flight_identity) {
        this.displayed_flight_identity = displayed_flight_identity;
    }

    public void setDisplayed_master_flight_codes(String displayed_master_flight_codes) {
        this.displayed_master_flight_codes = displayed_master_flight_codes;
    }

    public void setEstimated_boarding(Date estimated_boarding) {
        this.estimated_boarding = estimated_boarding;
    }

    public void setEstimated_landing(Date estimated_landing) {
        this.estimated_landing = estimated_landing;
    }

    public void setFirst_priority_baggage(Date first_priority_baggage) {
        this.first_priority_baggage = first_priority_baggage;
    }

    public void setFlight_duration_minuts(Integer flight_duration_minuts) {
        this.flight_duration_minuts = flight_duration_minuts;
    }

    public void setFlight_id(Long flight_id) {
        this.flight_id = flight_id;
    }

    public void setFlight_identity(String flight_identity) {
        this.flight_identity = flight_identity;
    }

    public void setFlight_status(String flight_status) {
        this.flight_status = flight_status;
    }

    public void setFlight_type(String flight_type) {
        this.flight_type = flight_type;
    }

    public void setFollowed_flight(Boolean followed_flight) {
        this.followed_flight = followed_flight;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public void setGate_walk_time(Integer gate_walk_time) {
        this.gate_walk_time = gate_walk_time;
    }

    public void setLast_update(Date last_update) {
        this.last_update = last_update;
    }

    public void setNext_public_advice(Date next_public_advice) {
        this.next_public_advice = next_public_advice;
    }

    public void setPublic_arrival(Date public_arrival) {
        this.public_arrival = public_arrival;
    }

    public void setPublic_departure(Date public_departure) {
        this.public_departure = public_departure;
    }

    public void setScheduled_arrival(Date scheduled_arrival) {
        this.scheduled_arrival = scheduled_arrival;
    }

    public void setScheduled_departure(Date scheduled_departure) {
        this.scheduled_departure = scheduled_departure;
    }

    public void setScheduled_flight(Date scheduled_flight) {
        this.scheduled_flight = scheduled_flight;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setVia_airport(String via_airport) {
        this.via_airport = via_airport;
    }

    public void setWelcome_url(String welcome_url) {
        this.welcome_url = welcome_url;
    }


    /**
     * Checks whether the scheduled departure (or arrival, for arriving flights) is today
     *
     * @return boolean: is or is not today
     */
    public boolean isToday(){
        // DateUtils.isToday compares against the current day in the device's default time zone.
        // The chosen scheduled date must be non-null.
        if(departure_bool){
            return android.text.format.DateUtils.isToday(getScheduled_departure().getTime());
        }else{
            return android.text.format.DateUtils.isToday(getScheduled_arrival().getTime());
        }
    }
}
