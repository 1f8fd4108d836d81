// Stands in for the interface that Realm's annotation processor generates for PojoPoiCat: the
// accessors the model implements.
package io.realm;

import ch.norberen.data.pojo.PojoPoiCat;
import java.util.Date;

public interface ch_norberen_data_pojo_PojoPoiCatRealmProxyInterface {
    String realmGet$checksum();
    Integer realmGet$id();
    Date realmGet$last_updated();
    String realmGet$name_de();
    String realmGet$name_en();
    String realmGet$name_fr();
    PojoPoiCat realmGet$parent();
    Integer realmGet$parent_id();
    Integer realmGet$parent_parent_parent_id();
    int realmGet$position();
    String realmGet$state();
    String realmGet$type();
    void realmSet$checksum(String value);
    void realmSet$id(Integer value);
    void realmSet$last_updated(Date value);
    void realmSet$name_de(String value);
    void realmSet$name_en(String value);
    void realmSet$name_fr(String value);
    void realmSet$parent(PojoPoiCat value);
    void realmSet$parent_id(Integer value);
    void realmSet$parent_parent_parent_id(Integer value);
    void realmSet$position(int value);
    void realmSet$state(String value);
    void realmSet$type(String value);
}
