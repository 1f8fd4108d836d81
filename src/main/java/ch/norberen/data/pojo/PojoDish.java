/*
 * Holds a dish with price text, start and end dates and a Realm list of linked points of interest,
 * persisted through Realm. getSinglePoi returns the first linked point when there is one.
 */
package ch.norberen.data.pojo;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

public class PojoDish extends RealmObject {
    private String dish;
    private String map_id;
    private String price;
    private Date start_date;
    private Date end_date;
    private RealmList<PojoPoi> poi;

    /**
     * poi starts null and no setter here assigns it, so getPoi may return null.
     */
    public PojoDish() {
        this.poi = null;
    }

    public String getDish() {
        return dish;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public String getMap_id() {
        return map_id;
    }

    public RealmList<PojoPoi> getPoi() {
        return poi;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns element 0 of poi, or null when the list is null or empty, so an empty list yields
     * null rather than an exception.
     */
    public PojoPoi getSinglePoi() {
        if (poi != null && poi.size() > 0) {
            return poi.get(0);
        }
        return null;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setDish(String dish) {
        this.dish = dish;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public void setMap_id(String map_id) {

        this.map_id = map_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }
}
