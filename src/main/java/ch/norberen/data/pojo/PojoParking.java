/*
 * Holds one parking entry as a Realm model object: identity and text fields, place counts, a
 * warning and an ordering value, a last-update date, and both a poi_id number and a linked PojoPoi
 * object. Each public getter and setter passes through the matching realmGet$/realmSet$ accessor,
 * which on a plain instance reads or writes the private field, so a RealmObjectProxy subclass that
 * overrides the accessors handles every access instead. No method validates values or keeps
 * related fields in step.
 */
package ch.norberen.data.pojo;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ch_norberen_data_pojo_PojoParkingRealmProxyInterface;

import java.util.Date;

public class PojoParking extends RealmObject implements RealmModel, ch_norberen_data_pojo_PojoParkingRealmProxyInterface {

    private Integer id;
    private String locale;
    /**
     * poi_id and poi are stored independently, since setPoi does not update poi_id and setPoi_id
     * does not change poi, so the two can disagree, for example poi_id 7 with poi left null.
     */
    private Integer poi_id;
    private String name;
    private String description;
    private String comment;
    private String state;
    /**
     * warning, cost_id and ordre are nullable Integers with no range check, and a value that was
     * never set reads as null, not 0.
     */
    private Integer warning;
    private Integer cost_id;
    /**
     * total_places and free_places are not checked against each other, so free_places 12 with
     * total_places 10 is stored unchanged, and nothing here computes occupied places.
     */
    private Integer total_places;
    private Integer free_places;
    private Integer ordre;
    /**
     * last_update is only stored and returned, and no method here updates it when other fields
     * change.
     */
    private Date last_update;
    private PojoPoi poi;

    public PojoParking() {
        // This runs only when the runtime object is a RealmObjectProxy, before any field is written.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String getComment() {
        return realmGet$comment();
    }

    public Integer getCost_id() {
        return realmGet$cost_id();
    }

    public String getDescription() {
        return realmGet$description();
    }

    /**
     * This returns null for an unset count, so int free = getFree_places() throws a
     * NullPointerException in that case, and arithmetic such as total minus free needs a null
     * check first.
     */
    public Integer getFree_places() {
        return realmGet$free_places();
    }

    public Integer getId() {
        return realmGet$id();
    }

    public Date getLast_update() {
        return realmGet$last_update();
    }

    public String getLocale() {
        return realmGet$locale();
    }

    public String getName() {
        return realmGet$name();
    }

    public Integer getOrdre() {
        return realmGet$ordre();
    }

    /**
     * On a plain instance this returns the PojoPoi object that was last passed to setPoi, not a
     * copy, or null if none was set.
     */
    public PojoPoi getPoi() {
        return realmGet$poi();
    }

    public Integer getPoi_id() {
        return realmGet$poi_id();
    }

    public String getState() {
        return realmGet$state();
    }

    public Integer getTotal_places() {
        return realmGet$total_places();
    }

    public Integer getWarning() {
        return realmGet$warning();
    }

    public void setComment(String comment) {
        realmSet$comment(comment);
    }

    public void setCost_id(Integer cost_id) {
        realmSet$cost_id(cost_id);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setFree_places(Integer free_places) {
        realmSet$free_places(free_places);
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public void setLast_update(Date last_update) {
        realmSet$last_update(last_update);
    }

    public void setLocale(String locale) {
        realmSet$locale(locale);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOrdre(Integer ordre) {
        realmSet$ordre(ordre);
    }

    /**
     * Passing null clears the link, while poi_id keeps its value.
     */
    public void setPoi(PojoPoi poi) {
        realmSet$poi(poi);
    }

    public void setPoi_id(Integer poi_id) {
        realmSet$poi_id(poi_id);
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public void setTotal_places(Integer total_places) {
        realmSet$total_places(total_places);
    }

    public void setWarning(Integer warning) {
        realmSet$warning(warning);
    }

    @Override
    public String realmGet$comment() {
        return this.comment;
    }

    @Override
    public Integer realmGet$cost_id() {
        return this.cost_id;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public Integer realmGet$free_places() {
        return this.free_places;
    }

    @Override
    public Integer realmGet$id() {
        return this.id;
    }

    @Override
    public Date realmGet$last_update() {
        return this.last_update;
    }

    @Override
    public String realmGet$locale() {
        return this.locale;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public Integer realmGet$ordre() {
        return this.ordre;
    }

    @Override
    public PojoPoi realmGet$poi() {
        return this.poi;
    }

    @Override
    public Integer realmGet$poi_id() {
        return this.poi_id;
    }

    @Override
    public String realmGet$state() {
        return this.state;
    }

    @Override
    public Integer realmGet$total_places() {
        return this.total_places;
    }

    @Override
    public Integer realmGet$warning() {
        return this.warning;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public void realmSet$cost_id(Integer cost_id) {
        this.cost_id = cost_id;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$free_places(Integer free_places) {
        this.free_places = free_places;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$last_update(Date last_update) {
        this.last_update = last_update;
    }

    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$ordre(Integer ordre) {
        this.ordre = ordre;
    }

    /**
     * Stores the reference itself, so on plain instances the same PojoPoi object can be shared by
     * several parking entries.
     */
    @Override
    public void realmSet$poi(PojoPoi poi) {
        this.poi = poi;
    }

    @Override
    public void realmSet$poi_id(Integer poi_id) {
        this.poi_id = poi_id;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$total_places(Integer total_places) {
        this.total_places = total_places;
    }

    /**
     * Stores the warning as given, including null or negative numbers.
     */
    @Override
    public void realmSet$warning(Integer warning) {
        this.warning = warning;
    }
}
