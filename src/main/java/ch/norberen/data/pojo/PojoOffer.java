/*
 * Holds one offer as a Realm model object: text fields for the offer, its image and its prices, a
 * start and an end date, and a poi result set of PojoPoi objects. Public getters and setters pass
 * through the realmGet$/realmSet$ accessors, which on a plain instance read or write the private
 * fields. The constructor injects the object context first when the object is a RealmObjectProxy,
 * and only then clears poi through its accessor. poi can be read through getPoi but has no setPoi
 * method.
 */
package ch.norberen.data.pojo;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;
import io.realm.ch_norberen_data_pojo_PojoOfferRealmProxyInterface;

import java.util.Date;

public class PojoOffer extends RealmObject implements RealmModel, ch_norberen_data_pojo_PojoOfferRealmProxyInterface {

    private String map_id;
    private String image;
    private String offer;
    /**
     * price, old_price, new_price and reduction are plain strings, and nothing here parses,
     * compares or derives one from another, so an old_price of 10 with a new_price of 12 is stored
     * as given.
     */
    private String price;
    private String old_price;
    private String new_price;
    /**
     * start_date and end_date are not checked against each other, and either may be null.
     */
    private Date end_date;
    private Date start_date;
    private String reduction;
    private RealmResults<PojoPoi> poi;

    public PojoOffer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        // This write comes after the context injection so that a subclass overriding realmSet$poi
        // already has its context when its version runs; on a plain instance the field is null
        // anyway, so the call changes nothing.
        realmSet$poi(null);
    }

    public Date getEnd_date() {
        return realmGet$end_date();
    }

    public String getImage() {
        return realmGet$image();
    }

    public String getMap_id() {
        return realmGet$map_id();
    }

    public String getNew_price() {
        return realmGet$new_price();
    }

    public String getOffer() {
        return realmGet$offer();
    }

    public String getOld_price() {
        return realmGet$old_price();
    }

    /**
     * This may return null, because the constructor sets poi to null and only realmSet$poi writes
     * the field.
     */
    public RealmResults<PojoPoi> getPoi() {
        return realmGet$poi();
    }

    public String getPrice() {
        return realmGet$price();
    }

    public String getReduction() {
        return realmGet$reduction();
    }

    public Date getStart_date() {
        return realmGet$start_date();
    }

    public void setEnd_date(Date end_date) {
        realmSet$end_date(end_date);
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public void setMap_id(String map_id) {
        realmSet$map_id(map_id);
    }

    public void setNew_price(String new_price) {
        realmSet$new_price(new_price);
    }

    public void setOffer(String offer) {
        realmSet$offer(offer);
    }

    public void setOld_price(String old_price) {
        realmSet$old_price(old_price);
    }

    public void setPrice(String price) {
        realmSet$price(price);
    }

    public void setReduction(String reduction) {
        realmSet$reduction(reduction);
    }

    public void setStart_date(Date start_date) {
        realmSet$start_date(start_date);
    }

    @Override
    public Date realmGet$end_date() {
        return this.end_date;
    }

    @Override
    public String realmGet$image() {
        return this.image;
    }

    @Override
    public String realmGet$map_id() {
        return this.map_id;
    }

    @Override
    public String realmGet$new_price() {
        return this.new_price;
    }

    @Override
    public String realmGet$offer() {
        return this.offer;
    }

    @Override
    public String realmGet$old_price() {
        return this.old_price;
    }

    /**
     * This accessor uses the raw RealmResults type, and getPoi converts the result to RealmResults<PojoPoi> without
     * checking element types.
     */
    public RealmResults realmGet$poi() {
        return this.poi;
    }

    @Override
    public String realmGet$price() {
        return this.price;
    }

    @Override
    public String realmGet$reduction() {
        return this.reduction;
    }

    @Override
    public Date realmGet$start_date() {
        return this.start_date;
    }

    @Override
    public void realmSet$end_date(Date end_date) {
        this.end_date = end_date;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$map_id(String map_id) {
        this.map_id = map_id;
    }

    @Override
    public void realmSet$new_price(String new_price) {
        this.new_price = new_price;
    }

    @Override
    public void realmSet$offer(String offer) {
        this.offer = offer;
    }

    @Override
    public void realmSet$old_price(String old_price) {
        this.old_price = old_price;
    }

    /**
     * Takes a raw RealmResults, so the element type is not checked at compile time, and within
     * this class it is called only from the constructor, with null.
     */
    public void realmSet$poi(RealmResults poi) {
        this.poi = poi;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public void realmSet$reduction(String reduction) {
        this.reduction = reduction;
    }

    /**
     * Stores the date reference as passed, so on a plain instance later changes to that Date
     * object show through getStart_date.
     */
    @Override
    public void realmSet$start_date(Date start_date) {
        this.start_date = start_date;
    }
}
