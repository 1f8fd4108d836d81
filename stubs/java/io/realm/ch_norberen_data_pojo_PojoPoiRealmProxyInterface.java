// Stands in for the interface that Realm's annotation processor generates for PojoPoi: the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface ch_norberen_data_pojo_PojoPoiRealmProxyInterface {
    String realmGet$avi_id();
    /**
     * Raw RealmList here and in the other list accessors of this stub, where Realm's generated
     * proxy interface gives each list its element class, so callers get no element type from these
     * methods.
     */
    RealmList realmGet$category();
    String realmGet$color();
    String realmGet$description_de();
    String realmGet$description_en();
    String realmGet$description_fr();
    RealmList realmGet$dishes();
    Integer realmGet$id();
    String realmGet$image_filename1();
    String realmGet$image_filename2();
    String realmGet$image_path1();
    String realmGet$image_path2();
    Date realmGet$last_update();
    RealmList realmGet$locations();
    RealmList realmGet$offers();
    String realmGet$open_de();
    String realmGet$open_en();
    String realmGet$open_fr();
    String realmGet$preview_de();
    String realmGet$preview_en();
    String realmGet$preview_fr();
    String realmGet$share_url();
    String realmGet$state();
    String realmGet$tel_de();
    String realmGet$tel_en();
    String realmGet$tel_fr();
    String realmGet$title_de();
    String realmGet$title_en();
    String realmGet$title_fr();
    Integer realmGet$web_id();
    void realmSet$avi_id(String value);
    void realmSet$category(RealmList value);
    void realmSet$color(String value);
    void realmSet$description_de(String value);
    void realmSet$description_en(String value);
    void realmSet$description_fr(String value);
    void realmSet$dishes(RealmList value);
    void realmSet$id(Integer value);
    void realmSet$image_filename1(String value);
    void realmSet$image_filename2(String value);
    void realmSet$image_path1(String value);
    void realmSet$image_path2(String value);
    void realmSet$last_update(Date value);
    void realmSet$locations(RealmList value);
    void realmSet$offers(RealmList value);
    void realmSet$open_de(String value);
    void realmSet$open_en(String value);
    void realmSet$open_fr(String value);
    void realmSet$preview_de(String value);
    void realmSet$preview_en(String value);
    void realmSet$preview_fr(String value);
    void realmSet$share_url(String value);
    void realmSet$state(String value);
    void realmSet$tel_de(String value);
    void realmSet$tel_en(String value);
    void realmSet$tel_fr(String value);
    void realmSet$title_de(String value);
    void realmSet$title_en(String value);
    void realmSet$title_fr(String value);
    void realmSet$web_id(Integer value);
}
