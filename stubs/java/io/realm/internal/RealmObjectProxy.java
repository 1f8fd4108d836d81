// Stands in for Realm's generated-proxy interface. The in-memory store keeps the model classes
// themselves, so no object implements it and the models' instanceof checks stay false.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
