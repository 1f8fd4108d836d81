// Stands in for Realm's RealmModel: the mark of a class that the in-memory store can hold.
package io.realm;

public interface RealmModel {
}
