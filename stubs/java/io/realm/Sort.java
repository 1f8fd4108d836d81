// Stands in for Realm's Sort: the direction of a sorted query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
