// Stands in for the interface that Realm's annotation processor generates for PojoNews: the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface ch_norberen_data_pojo_PojoNewsRealmProxyInterface {
    Date realmGet$dLastUpdate();
    String realmGet$description();
    Date realmGet$headline_date();
    String realmGet$id();
    String realmGet$image();
    String realmGet$locale();
    String realmGet$news_id();
    String realmGet$preview();
    Integer realmGet$priority();
    Date realmGet$publish_end();
    Date realmGet$publish_start();
    Boolean realmGet$published();
    Integer realmGet$row_id();
    String realmGet$source();
    String realmGet$state();
    String realmGet$thumb();
    String realmGet$title();
    String realmGet$type();
    void realmSet$dLastUpdate(Date dLastUpdate);
    void realmSet$description(String description);
    void realmSet$headline_date(Date headline_date);
    void realmSet$id(String id);
    void realmSet$image(String image);
    void realmSet$locale(String locale);
    void realmSet$news_id(String news_id);
    void realmSet$preview(String preview);
    void realmSet$priority(Integer priority);
    void realmSet$publish_end(Date publish_end);
    void realmSet$publish_start(Date publish_start);
    void realmSet$published(Boolean published);
    void realmSet$row_id(Integer row_id);
    void realmSet$source(String source);
    void realmSet$state(String state);
    void realmSet$thumb(String thumb);
    void realmSet$title(String title);
    void realmSet$type(String type);
}
