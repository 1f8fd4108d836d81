// Stands in for Realm's DynamicRealm: the store seen by class name during a migration.
package io.realm;

public class DynamicRealm {

    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    public void delete(String className) {
        store.delete(className);
    }
}
