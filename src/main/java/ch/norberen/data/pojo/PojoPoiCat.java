/*
 * Holds one point-of-interest category as a Realm-stored object with names in French, German and
 * English, a sort position, a state, a checksum and a last-updated date. Categories link upward
 * through a parent reference and parent_id, while child and pois are query-result fields with
 * getters but no public setters. As in PojoPoi, public getters and setters route through the
 * realmGet$/realmSet$ accessors, and getName picks the name for LocaleUtils' current language.
 */
package ch.norberen.data.pojo;

import app.util.LocaleUtils;

import io.realm.ch_norberen_data_pojo_PojoPoiCatRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

// Point of Interest CATEGORY
public class PojoPoiCat extends RealmObject implements RealmModel, ch_norberen_data_pojo_PojoPoiCatRealmProxyInterface {

    private Integer id;
    private  String type;
    private Integer parent_parent_parent_id;
    private Integer parent_id;
    /**
     * parent holds the parent category object and parent_id its id as a plain number; setting one
     * does not update the other.
     */
    private PojoPoiCat parent;
    /**
     * Assigned nowhere here except to null in the constructor, so getChild and getPois return null
     * unless something outside this class sets them.
     */
    private RealmResults<PojoPoiCat> child;
    private String name_fr;
    private String name_de;
    private String name_en;
    private int position;
    private String state;

    /**
     * Stored as given; nothing in this class computes or compares the checksum or last_updated.
     */
    private String checksum;
    private Date last_updated;
    private RealmResults<PojoPoi> pois;


    public PojoPoiCat() {
        // managed proxies need their Realm context before use
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These sets run after the context injection because in a managed proxy the realmSet$
        // calls need that context; a new category gets position 0 and no child or poi results.
        realmSet$position(0);
        realmSet$child(null);
        realmSet$pois(null);
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getName_fr() {
        return realmGet$name_fr();
    }

    public String getName_de() {
        return realmGet$name_de();
    }

    public String getName_en() {
        return realmGet$name_en();
    }

    public void setName_fr(String name_fr) {
        realmSet$name_fr(name_fr);
    }

    public void setName_de(String name_de) {
        realmSet$name_de(name_de);
    }

    public void setName_en(String name_en) {
        realmSet$name_en(name_en);
    }

    public PojoPoiCat getParent() {
        return realmGet$parent();
    }

    public void setParent(PojoPoiCat parent) {
        realmSet$parent(parent);
    }

    /**
     * May return null, since child starts null and this class never fills it.
     */
    public RealmResults<PojoPoiCat> getChild() {
        return realmGet$child();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public String getChecksum() {
        return realmGet$checksum();
    }

    public void setChecksum(String checksum) {
        realmSet$checksum(checksum);
    }

    public Date getLast_updated() {
        return realmGet$last_updated();
    }

    public void setLast_updated(Date last_updated) {
        realmSet$last_updated(last_updated);
    }

    public Integer getParent_id() {
        return realmGet$parent_id();
    }

    public void setParent_id(Integer parent_id) {
        realmSet$parent_id(parent_id);
    }

    public RealmResults<PojoPoi> getPois() {
        return realmGet$pois();
    }

    public Integer getParent_parent_parent_id() {
        return realmGet$parent_parent_parent_id();
    }

    public void setParent_parent_parent_id(Integer parent_parent_parent_id) {
        realmSet$parent_parent_parent_id(parent_parent_parent_id);
    }


    // - - - REALM ACCESSORS - - -


    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Integer value) {
        id = value;
    }

    @Override
    public Integer realmGet$parent_id() {
        return parent_id;
    }

    @Override
    public void realmSet$parent_id(Integer value) {
        parent_id = value;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }

    @Override
    public String realmGet$name_fr() {
        return name_fr;
    }

    @Override
    public void realmSet$name_fr(String value) {
        name_fr = value;
    }

    @Override
    public String realmGet$name_de() {
        return name_de;
    }

    @Override
    public void realmSet$name_de(String value) {
        name_de = value;
    }

    @Override
    public String realmGet$name_en() {
        return name_en;
    }

    @Override
    public void realmSet$name_en(String value) {
        name_en = value;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String value) {
        state = value;
    }

    @Override
    public String realmGet$checksum() {
        return checksum;
    }

    @Override
    public void realmSet$checksum(String value) {
        checksum = value;
    }

    @Override
    public Date realmGet$last_updated() {
        return last_updated;
    }

    @Override
    public void realmSet$last_updated(Date value) {
        last_updated = value;
    }

    /**
     * Takes and returns raw RealmResults, so getChild relies on an unchecked conversion to
     * RealmResults<PojoPoiCat>.
     */
    public RealmResults realmGet$child() {
        return child;
    }

    public void realmSet$child(RealmResults value) {
        child = value;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(int value) {
        position = value;
    }

    @Override
    public PojoPoiCat realmGet$parent() {
        return parent;
    }

    @Override
    public void realmSet$parent(PojoPoiCat value) {
        parent = value;
    }

    /**
     * Raw RealmResults like the child accessors; getPois returns whatever is held here, null by
     * default.
     */
    public RealmResults realmGet$pois() {
        return pois;
    }

    public void realmSet$pois(RealmResults value) {
        pois = value;
    }

    @Override
    public Integer realmGet$parent_parent_parent_id() {
        return parent_parent_parent_id;
    }

    @Override
    public void realmSet$parent_parent_parent_id(Integer value) {
        parent_parent_parent_id = value;
    }

    /**
     * Returns name_de, name_en or name_fr for "de", "en" or "fr", and name_en for any other code.
     * A null language throws NullPointerException from the string switch, and an unset name for
     * the chosen language comes back null.
     */
    public String getName() {
        switch (LocaleUtils.getCurrentLanguage()) {
            case "de":
                return getName_de();
            case "en":
                return getName_en();
            case "fr":
                return getName_fr();
            default:
                return getName_en();
        }
    }
}
