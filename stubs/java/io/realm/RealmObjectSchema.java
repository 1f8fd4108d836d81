// Stands in for Realm's RealmObjectSchema: one recorded class, whose field list can grow.
package io.realm;

public class RealmObjectSchema {

    private final RealmStore store;
    private final String className;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        store.addField(className, fieldName);
        return this;
    }
}
