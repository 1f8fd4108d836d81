// Stands in for the interface that Realm's annotation processor generates for PojoOffer: the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface ch_norberen_data_pojo_PojoOfferRealmProxyInterface {
    Date realmGet$end_date();
    String realmGet$image();
    String realmGet$map_id();
    String realmGet$new_price();
    String realmGet$offer();
    String realmGet$old_price();
    String realmGet$price();
    String realmGet$reduction();
    Date realmGet$start_date();
    void realmSet$end_date(Date end_date);
    void realmSet$image(String image);
    void realmSet$map_id(String map_id);
    void realmSet$new_price(String new_price);
    void realmSet$offer(String offer);
    void realmSet$old_price(String old_price);
    void realmSet$price(String price);
    void realmSet$reduction(String reduction);
    void realmSet$start_date(Date start_date);
}
