// Stands in for Realm's RealmChangeListener: told after a write changes what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
