/*
 * Builds the ordered list of steps a traveller sees for one flight, either departure or arrival,
 * from the flight record plus optional check-in desk, gate and security data, and tracks how far
 * through that list the user has got. Each refresh rebuilds the list from scratch with every step
 * undone. For that reason the constructor and each setter follow refreshSteps with loadState,
 * which reapplies the saved last-done index. Progress lives in a static map from flight id to step
 * index, shared by all instances and persisted as JSON in the default shared preferences. Marking
 * a step done also marks all earlier steps done and saves at once.
 */
package app.flight.assistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoSecurity;

import com.google.gson.Gson;
import com.zapek.android.gvamobile.R;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FlightAssistantSteps {

    /**
     * Rebuilt in place by refreshArrivalSteps or refreshDepartureSteps. The saved done index is a
     * position in this list, so adding or reordering steps shifts which step it marks.
     */
    private ArrayList<Step> steps = new ArrayList<FlightAssistantSteps.Step>();
    /**
     * Maps a flight id, as a string, to the last done step index, also a string, and is shared by
     * every instance. loadStates fills it from preferences only while it is empty, and saveStates
     * writes the whole map back.
     */
    private static HashMap<String, String> doneStepsByFlight = new HashMap<String, String>();
    private PojoFlight flight;
    /**
     * Stays -1 until loadState finds a saved index for this flight.
     */
    private int lastDoneStep = -1;
    private PojoPoi poiDesk;
    private PojoPoi poiGate;
    private PojoSecurity security;
    private Context context;

    /**
     * One displayed entry. title and subtitle are HTML-ready strings, tags are label strings, icon
     * is a drawable resource id, and mapId, when set, is a map identifier.
     */
    public class Step {
        public String title = null;
        public String subtitle = null;
        public String[] tags = null;
        public boolean done = false;
        public int icon;
        public String mapId = null;

        public Step(String title, String subtitle, boolean done, String[] tags, String mapId, int icon) {
            this.title = title;
            this.subtitle = subtitle;
            this.done = done;
            this.tags = tags;
            this.mapId = mapId;
            this.icon = icon;
        }

        /**
         * The shorter constructors delegate to the full one and leave whichever of tags and mapId
         * they omit as null.
         */
        public Step(String title, String subtitle, boolean done, int icon) {
            this(title, subtitle, done, null, null, icon);
        }

        public Step(String title, String subtitle, boolean done, String mapId, int icon) {
            this(title, subtitle, done, null, mapId, icon);
        }

        public Step(String title, String subtitle, boolean done, String[] tags, int icon) {
            this(title, subtitle, done, tags, null, icon);
        }
    }

    /**
     * With a null flight no steps are built, so getStepsCount returns 0 and getStep returns null
     * for any index from 0 up.
     */
    public FlightAssistantSteps(Context context, PojoFlight flight) {
        this.context = context;
        this.flight = flight;
        if (flight != null) {
            refreshSteps();
            loadState();
        }
    }

    /**
     * Returns null when i is at or past the end, for example i = 5 with 5 steps; a negative index
     * reaches ArrayList.get, which throws IndexOutOfBoundsException.
     */
    public Step getStep(int i) {
        if (i > steps.size() - 1) {
            return null;
        }
        return steps.get(i);    }

    public int getStepsCount() {
        return steps.size();
    }

    /**
     * Loads the shared map if it is still empty. If this flight has an entry, it parses the entry
     * back to an int and replays it through setStepAsDone, which re-marks the earlier steps and
     * writes the map back to preferences again.
     */
    public void loadState() {
        loadStates(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
        if (doneStepsByFlight.containsKey(String.valueOf(flight.getFlight_id()))) {
            lastDoneStep = Integer.parseInt(doneStepsByFlight.get(String.valueOf(flight.getFlight_id())));
            setStepAsDone(lastDoneStep);
        }
    }
    /**
     * Produces the arrival sequence: a headline step, then optional steps for departure from the
     * previous airport, estimated time, holding, landing, arrival, customs and baggage carousel,
     * each added only when its data or status is present. A welcome step always comes last.
     */
    protected void refreshArrivalSteps() {
        String message;
        String[] tags;
        if (steps != null) {steps.clear();}
        // Status is lowercased and its spaces removed, so "Go To Gate" compares as "gotogate".
        String status = flight.getFlight_status().toLowerCase().replace(" ", "");
        boolean stop = false;
        int icon = 0;
        // Cancelled or diverted flights get only this headline step, because stop makes the method
        // return right after adding it.
        if (status.equals("cancelled") || status.equals("diverted")) {
            tags = new String[] {"del", "cnl", "div"};
            message = formatMessage(context.getString(R.string.assistant_arrival_cancelled));
            stop = true;
            icon = R.drawable.assistant_icone_arrivee_ico_info;
        } else {
            tags = new String[] {"del", "cnl", "div"};
            String sched = DateFormat.format("HH:mm", flight.getScheduled_arrival()).toString();
            icon = R.drawable.assistant_icone_arrivee_ico_clock;
            message = formatMessage(context.getString(R.string.assistant_arrival_normal), sched);
            // The delayed time is the scheduled arrival plus the delay minutes, added through
            // Calendar, so 23:50 plus 20 minutes shows 00:10. A null delay counts as 0.
            if (status.equals("delayed")) {
                int delay=0;
                if (flight.getDelay_minuts() != null) {
                    delay = flight.getDelay_minuts();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(flight.getScheduled_arrival());
                cal.add(Calendar.MINUTE, delay);
                message += "<br />" +
                        formatMessage(context.getString(R.string.assistant_arrival_delayed), formatMessage("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            }
        }
        steps.add(new Step(message, null, false, tags, icon));
        if (stop) {
            return;
        }
        Calendar cal;
        if (flight.getDeparture_from_previous_airport() != null) {
            cal = Calendar.getInstance();
            cal.setTime(flight.getDeparture_from_previous_airport());
            tags = new String[] {"adp"};
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_arrival_left), flight.getAirport_city(), formatMessage("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))), null, false, tags, R.drawable.assistant_icone_arrivee_ico_clock));
        }
        if (flight.getPublic_arrival() != null) {
            tags = new String[] {"eta"};
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_arrival_estimated), DateFormat.format("HH:mm", flight.getPublic_arrival()).toString()), null, false, tags, R.drawable.assistant_icone_arrivee_ico_clock));
        }
        if (status.equals("holding")) {
            tags = new String[] {"eta"};
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_arrival_holding)), null, false, tags, R.drawable.assistant_icone_arrivee_ico_info));
        }
        if ((status.equals("landed") || status.equals("arrived")) && flight.getEstimated_landing() != null) {
            cal = Calendar.getInstance();
            cal.setTime(flight.getEstimated_landing());
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_arrival_landed), formatMessage("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))), null, false, R.drawable.assistant_icone_arrivee_ico_planea));
        }
        if (status.equals("arrived") && flight.getArrival() != null) {
            cal = Calendar.getInstance();
            cal.setTime(flight.getArrival());
            tags = new String[] {"ata"};
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_arrival_arrived), formatMessage("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))), null, false, tags, R.drawable.assistant_icone_arrivee_ico_clock));
        }
        if (flight.getControle_douane() != null && flight.getControle_douane() == 1) {
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_arrival_custom)), null, false, R.drawable.assistant_icone_depart_ico_handtrace));
        }
        if (flight.getCarousel() != null && flight.getCarousel().length() > 0) {
            // The map id is "A00" followed by the carousel number plus 57: carousel "3" gives
            // "A00" + 60 = "A0060".
            String map_id = "A00" + (Integer.parseInt(flight.getCarousel()) + 57);
            String title = formatMessage(context.getString(R.string.assistant_arrival_carousel), flight.getCarousel());
            if (flight.getFirst_priority_baggage() != null) {
                cal = Calendar.getInstance();
                cal.setTime(flight.getFirst_priority_baggage());
                title += "<br />" + formatMessage(context.getString(R.string.assistant_arrival_luggage), formatMessage("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            }
            steps.add(new Step(title, String.format(context.getString(R.string.assistant_see_on_map_carousel), flight.getCarousel()), false, map_id, R.drawable.assistant_icone_arrivee_ico_valise));
        }
        // Every non-cancelled arrival ends with this step, which uses the fixed map id
        // "transports".
        steps.add(new Step(formatMessage(context.getString(R.string.assistant_arrival_welcome)), context.getString(R.string.assistant_see_on_map_info), false, "transports", R.drawable.assistant_icone_arrivee_ico_jeteau));

    }

    /**
     * Produces the departure sequence: a headline time step, then check-in, security, gate,
     * optional customs, boarding and flight duration, plus a takeoff step once the flight is
     * flying. poiDesk, poiGate and security only add detail such as map ids, subtitles and
     * security text; when they are null, the matching steps are still added without it.
     */
    protected void refreshDepartureSteps() {
        String title;
        String subtitle = null;
        String[] tags;
        String map_id;
        if (steps != null) {steps.clear();}
        String status = flight.getFlight_status().toLowerCase().replace(" ", "");
        boolean stop = false;
        int icon = R.drawable.assistant_icone_depart_ico_clock;
        // Only "cancelled" stops a departure here. Unlike arrivals, "diverted" goes through the
        // normal path.
        if (status.equals("cancelled")) {
            tags = new String[] {"del", "public_adv", "public_etd"};
            title = context.getString(R.string.assistant_departure_cancelled);
            stop = true;
            icon = R.drawable.assistant_icone_depart_ico_info;
        } else {
            tags = new String[] {"del", "public_adv", "public_etd"};
            // The scheduled time is shown when there is no public departure time or the status is
            // delayed or nextinfo; otherwise the public time is shown. isToday picks between the
            // today and tomorrow wording of each string.
            if (flight.getPublic_departure() == null || status.equals("delayed") || status.equals("nextinfo")) {
                if (flight.isToday()) {
                    title = formatMessage(context.getString(R.string.assistant_departure_normal), DateFormat.format("HH:mm", flight.getScheduled_departure()).toString());
                } else {
                    title = formatMessage(context.getString(R.string.assistant_departure_normal_tomorrow), DateFormat.format("HH:mm", flight.getScheduled_departure()).toString());
                }
                // Uses the same Calendar arithmetic as arrivals: a scheduled 10:15 with a
                // 30-minute delay shows 10:45.
                if (status.equals("delayed")) {
                    int delay = 0;
                    if (flight.getDelay_minuts() != null && !flight.getDelay_minuts().equals("")) {
                        delay = flight.getDelay_minuts();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(flight.getScheduled_departure());
                    cal.add(Calendar.MINUTE, delay);
                    title += "<br />" + formatMessage(context.getString(R.string.assistant_departure_delayed), formatMessage("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
                } else if (status.equals("nextinfo")) {
                    String timeNext = "";
                    // If formatting the next-advice time throws, the error is logged and the
                    // message is built with an empty time.
                    try {
                        timeNext = String.valueOf(DateFormat.format("HH:mm", flight.getNext_public_advice()));
                    } catch (Exception e) {
                        Timber.e("Unable to get next info time: " + e);
                    }
                    title += "<br />" + formatMessage(context.getString(R.string.assistant_departure_nextinfo), timeNext);
                }
            } else {
                if (flight.isToday()) {
                    title = formatMessage(context.getString(R.string.assistant_departure_estimated), DateFormat.format("HH:mm", flight.getPublic_departure()).toString());
                } else {
                    title = formatMessage(context.getString(R.string.assistant_departure_estimated_tomorrow), DateFormat.format("HH:mm", flight.getPublic_departure()).toString());
                }
            }
        }
        steps.add(new Step(title, subtitle, false, tags, icon));
        if (stop) {
            return;
        }
        // An empty desks string gives a waiting step with no map link. Otherwise the first
        // location of poiDesk, if any, supplies the map id, and the subtitle appears only once
        // poiDesk is set.
        if (!flight.getCheckin_desks().equals("")) {
            String mapId = null;
            String title2 = null;
            if (poiDesk != null) {
                List<PojoLocation> locations = poiDesk.getLocations();
                if (locations != null && locations.size() >= 1) {
                    mapId = locations.get(0).getMap_id();
                }
                title2 = context.getString(R.string.assistant_see_on_map_counter);
            }
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_departure_checking), flight.getCheckin_desks()), title2, false, mapId, R.drawable.assistant_icone_depart_ico_guichets));
        } else {
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_departure_checking_wait)), null, false, R.drawable.assistant_icone_depart_ico_guichets));
        }
        title = context.getString(R.string.assistant_departure_security);
        // Despite its name, map_id holds the subtitle text here, while securityMapId holds the
        // map id. Flight type "F" switches it from "D0025" to "E0063".
        map_id = context.getString(R.string.assistant_see_on_map_security);
        String securityMapId = "D0025";
        if (flight.getFlight_type().equals("F")) {
            securityMapId = "E0063";
        }
        // duration only serves as a flag that the security time was present and parsed. The
        // security text is appended when it was, the text is non-null and the flight type is not
        // "F".
        int duration = -1;
        if (security != null && security.getTime() != null) {
            duration = Integer.parseInt(security.getTime());
        }
        if (duration != -1 && security.getText() != null && !flight.getFlight_type().equals("F")) {
            title += "<br />" + security.getText();
        }
        steps.add(new Step(title, map_id, false, securityMapId, R.drawable.assistant_icone_depart_ico_controle));
        // The three gate variants all carry the tag gst_a. With a known gate, poiGate supplies the
        // map id and subtitle, and gotogate, boarding, departed or flying show the door icon with
        // the walk time. Any other status shows just the gate number, and an empty gate gives a
        // gate-unknown step.
        tags = new String[] {"gst_a"};
        if (!flight.getGate().equals("")) {
            map_id = null;
            String title2 = null;
            if (poiGate != null) {
                List<PojoLocation> locations = poiGate.getLocations();
                if (locations != null && locations.size() >= 1) {
                    map_id = locations.get(0).getMap_id();
                }
                title2 = String.format(context.getString(R.string.assistant_see_on_map_gate), flight.getGate());
            }
            if (status.equals("gotogate") || status.equals("boarding") || status.equals("departed") || status.equals("flying")) {
                title = formatMessage(context.getString(R.string.assistant_departure_gate_gotogate), flight.getGate(), flight.getGate_walk_time());
                steps.add(new Step(title, title2, false, tags, map_id, R.drawable.assistant_icone_depart_ico_door));
            } else {
                title = formatMessage(context.getString(R.string.assistant_departure_gate), flight.getGate());
                steps.add(new Step(title, title2, false, tags, map_id, R.drawable.assistant_icone_depart_ico_info));
            }
        } else {
            title = context.getString(R.string.assistant_departure_gate_unknown);
            steps.add(new Step(title, null, false, tags, R.drawable.assistant_icone_depart_ico_info));
        }
        if (flight.getControle_douane() != null && flight.getControle_douane() == 1) {
            title = context.getString(R.string.assistant_departure_custom);
            steps.add(new Step(title, null, false, R.drawable.assistant_icone_depart_ico_handtrace));
        }
        tags = new String[] {"gst_b"};
        // Boarding shows the gate and walk time with the gate map link, departed or flying shows
        // the departed text, and any other status shows the not-yet-boarding text.
        if (status.equals("boarding")) {
            map_id = null;
            String title2 = null;
            if (poiGate != null) {
                List<PojoLocation> locations = poiGate.getLocations();
                if (locations != null && locations.size() >= 1) {
                    map_id = locations.get(0).getMap_id();
                }
                title2 = String.format(context.getString(R.string.assistant_see_on_map_gate), flight.getGate());
            }
            title = formatMessage(context.getString(R.string.assistant_departure_boarding_ok), flight.getGate(), flight.getGate_walk_time());
            steps.add(new Step(title, title2, false, tags, map_id, R.drawable.assistant_icone_depart_ico_info));
        } else if (!status.equals("departed") && !status.equals("flying")) {
            title = context.getString(R.string.assistant_departure_boarding_no);
            steps.add(new Step(title, null, false, tags, R.drawable.assistant_icone_depart_ico_info));
        } else {
            title = context.getString(R.string.assistant_departure_boarding_departed);
            steps.add(new Step(title, null, false, tags, R.drawable.assistant_icone_depart_ico_info));
        }
        // The duration in minutes is split with integer division: 135 gives hours 2 and minutes
        // 135 - 120 = 15, shown as "02:15".
        int flight_duration = flight.getFlight_duration_minuts();
        int hours = (int)Math.floor(flight_duration / 60);
        title = formatMessage(context.getString(R.string.assistant_departure_goodflight), formatMessage("%02d:%02d", hours, flight_duration - hours * 60));
        steps.add(new Step(title, null, false, R.drawable.assistant_icone_depart_ico_clock));
        // This step is added only while flying with a known airborne time, and it is the last step
        // when present.
        if (status.equals("flying") && flight.getAirborn() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(flight.getAirborn());
            tags = new String[] {"abt"};
            steps.add(new Step(formatMessage(context.getString(R.string.assistant_departure_tookoff), formatMessage("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))), null, false, tags, R.drawable.assistant_icone_depart_ico_plane));
        }
    }


    /**
     * Picks the sequence by getDeparture_bool. Rebuilding discards all done flags, so callers
     * follow it with loadState to restore progress.
     */
    public void refreshSteps() {
        if (flight.getDeparture_bool()) {
            refreshDepartureSteps();
        } else {
            refreshArrivalSteps();
        }
    }

    /**
     * Like setPoiGate and setSecurityInfo, stores extra data and, when a flight exists, rebuilds
     * the steps and replays the saved progress, since rebuilding resets every done flag.
     */
    public void setPoiDesk(PojoPoi poi) {
        poiDesk = poi;
        if (flight != null) {
            refreshSteps();
            loadState();
        }
    }

    public void setPoiGate(PojoPoi poi) {
        poiGate = poi;
        if (flight != null) {
            refreshSteps();
            loadState();
        }
    }

    public void setSecurityInfo(PojoSecurity sec) {
        security = sec;
        if (flight != null) {
            refreshSteps();
            loadState();
        }
    }

    /**
     * Reads preferences only while the map is empty; once it holds entries, later calls keep the
     * in-memory map. Unreadable JSON is logged and the map stays as it was. Gson reads the stored
     * string values back as strings, which is what the parseInt in loadState expects.
     */
    public static void loadStates(SharedPreferences preferences) {
        if (doneStepsByFlight != null && doneStepsByFlight.size() > 0) {
            return;
        }
        String json = preferences.getString("flight_assistants_state", null);
        if (json == null) {
            return;
        }
        Gson gson = new Gson();
        try {
            doneStepsByFlight = (HashMap<String, String>) gson.fromJson(json, HashMap.class);
        } catch (Exception e) {
            Timber.e("Unable to read assistants state json: " + json + " error: " + e);
        }
    }

    /**
     * Writes the whole map as one JSON string under flight_assistants_state; commit writes
     * synchronously on the calling thread.
     */
    public static synchronized void saveStates(SharedPreferences preferences) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("flight_assistants_state", gson.toJson(doneStepsByFlight));
        editor.commit();
    }

    /**
     * Records step as this flight's last done index, replacing any earlier one, then persists the
     * entries for all flights.
     */
    public synchronized void saveState(int step) {
        doneStepsByFlight.put(String.valueOf(flight.getFlight_id()), "" + step);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        saveStates(preferences);
    }

    /**
     * Marks step i, carries done down to every earlier step, then saves i. Indexes at or past the
     * step count are ignored and nothing is saved.
     */
    public void setStepAsDone(int i) {
        if (i >= steps.size()) {
            return;
        }
        steps.get(i).done = true;
        markPreviousDone();
        saveState(i);
    }

    /**
     * Wraps each %s or positional %n$s placeholder in a yellow font tag before formatting, so
     * "Gate %1$s" with "A12" yields "Gate <font color='#ffd200'>A12</font>". Numeric specifiers
     * such as %02d are left unwrapped. Newlines become <br /> for HTML display.
     */
    private String formatMessage(String text, Object...args) {
        text = text.replaceAll("(\\%([1-9]+\\$)*s)", "<font color='#ffd200'>$1</font>");
        text = text.replaceAll("(\n)", "<br />");
        return String.format(text, args);
    }

    // Marks every step before the last done one as done as well
    private void markPreviousDone() {
        boolean done = false;

        // Scanning backwards, the first done step met is the highest one, and every step from
        // there down is marked: with steps 0 to 4 and only step 2 done, steps 0, 1 and 2 end up
        // done.
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (!done && steps.get(i).done) {
                done = true;
            }
            if (done) {
                steps.get(i).done = true;
            }
        }
    }
}
