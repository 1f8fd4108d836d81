// Stands in for the interface that Realm's annotation processor generates for PojoShuttle: the
// accessors the model implements.
package io.realm;

public interface ch_norberen_data_pojo_PojoShuttleRealmProxyInterface {
    String realmGet$description();
    Integer realmGet$id();
    String realmGet$locale();
    String realmGet$tel();
    String realmGet$title();
    void realmSet$description(String description);
    void realmSet$id(Integer id);
    void realmSet$locale(String locale);
    void realmSet$tel(String tel);
    void realmSet$title(String title);
}
