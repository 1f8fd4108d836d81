// Stands in for the interface that Realm's annotation processor generates for PojoWeather: the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface ch_norberen_data_pojo_PojoWeatherRealmProxyInterface {
    Date realmGet$date();
    String realmGet$date_short_de();
    String realmGet$date_short_en();
    String realmGet$date_short_fr();
    Integer realmGet$img_code();
    String realmGet$temp();
    String realmGet$temp_max();
    String realmGet$temp_min();
    String realmGet$text_de();
    String realmGet$text_en();
    String realmGet$text_fr();
    void realmSet$date(Date date);
    void realmSet$date_short_de(String date_short_de);
    void realmSet$date_short_en(String date_short_en);
    void realmSet$date_short_fr(String date_short_fr);
    void realmSet$img_code(Integer img_code);
    void realmSet$temp(String temp);
    void realmSet$temp_max(String temp_max);
    void realmSet$temp_min(String temp_min);
    void realmSet$text_de(String text_de);
    void realmSet$text_en(String text_en);
    void realmSet$text_fr(String text_fr);
}
