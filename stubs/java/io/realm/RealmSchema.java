// Stands in for Realm's RealmSchema: the classes recorded for the store.
package io.realm;

public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The recorded class of that name, or null when the store never held it. */
    public RealmObjectSchema get(String className) {
        return store.hasClass(className) ? new RealmObjectSchema(store, className) : null;
    }
}
