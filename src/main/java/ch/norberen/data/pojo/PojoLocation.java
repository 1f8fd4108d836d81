/*
 * Stores one map location as a Realm model object: its area, floor, subarea, state and the points
 * of interest attached to it. Locations are equal when their map_id values match, and hashCode
 * uses the same map_id. getTitleResID maps the area code to a title string resource.
 */
package ch.norberen.data.pojo;

import app.res.StringRes;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

public class PojoLocation extends RealmObject implements RealmModel {
    /**
     * Realm model describing a map location and its points of interest
     */

    private String map_id;
    private String area;
    private String floor;
    private String state;
    /**
     * Live Realm query results rather than a stored list; the constructor starts it as null.
     */
    private RealmResults<PojoPoi> pois;
    private String subarea;


    public PojoLocation() {
        pois = null;
    }

    public String getArea() {
        return area;
    }

    public String getFloor() {
        return floor;
    }

    public String getMap_id() {
        return map_id;
    }

    public RealmResults<PojoPoi> getPois() {
        return pois;
    }

    public String getState() {
        return state;
    }

    public String getSubarea() {
        return subarea;
    }

    public int getTitleResID() {
        // Only area "A" counts as the passenger zone; any other non-null area gets the public-zone
        // title.
        if (area.contentEquals("A")) {
            return StringRes.passenger_zone;
        } else {
            return StringRes.public_zone;
        }
    }

    @Override public boolean equals(Object o) {
        // Equality uses only map_id, so two locations with different floors but the same map_id
        // are equal. Both objects need a non-null map_id.
        return o instanceof PojoLocation && ((PojoLocation) o).getMap_id().contentEquals(this.getMap_id());
    }

    @Override public int hashCode() {
        // Stays consistent with equals by hashing the same map_id.
        return getMap_id().hashCode();
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubarea(String subarea) {
        this.subarea = subarea;
    }

    @Override
    public String toString() {
        return "PojoLocation{" +
                "map_id='" + map_id + '\n' +
                ", subarea='" + subarea + '\n' +
                ", area='" + area + '\n' +
                ", floor='" + floor + '\n' +
                ", state='" + state + '\n' +
                ", pois=" + pois +
                ", pois size =" + (pois == null ? 0 : pois.size()) +
                '}';
    }
}
