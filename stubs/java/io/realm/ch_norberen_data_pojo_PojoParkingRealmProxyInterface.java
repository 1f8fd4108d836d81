// Stands in for the interface that Realm's annotation processor generates for PojoParking: the
// accessors the model implements.
package io.realm;

import ch.norberen.data.pojo.PojoPoi;
import java.util.Date;

public interface ch_norberen_data_pojo_PojoParkingRealmProxyInterface {
    String realmGet$comment();
    Integer realmGet$cost_id();
    String realmGet$description();
    Integer realmGet$free_places();
    Integer realmGet$id();
    Date realmGet$last_update();
    String realmGet$locale();
    String realmGet$name();
    Integer realmGet$ordre();
    PojoPoi realmGet$poi();
    Integer realmGet$poi_id();
    String realmGet$state();
    Integer realmGet$total_places();
    Integer realmGet$warning();
    void realmSet$comment(String comment);
    void realmSet$cost_id(Integer cost_id);
    void realmSet$description(String description);
    void realmSet$free_places(Integer free_places);
    void realmSet$id(Integer id);
    void realmSet$last_update(Date last_update);
    void realmSet$locale(String locale);
    void realmSet$name(String name);
    void realmSet$ordre(Integer ordre);
    void realmSet$poi(PojoPoi poi);
    void realmSet$poi_id(Integer poi_id);
    void realmSet$state(String state);
    void realmSet$total_places(Integer total_places);
    void realmSet$warning(Integer warning);
}
