// Stands in for Realm's RealmObject: the base of the models. A stored object knows its store, is
// valid until deleted, and tells its listeners after a write changes it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore realmStore;
    transient Object[] realmCommitted;
    transient boolean realmDeleted;

    public final boolean isValid() {
        return !realmDeleted;
    }

    public final boolean isManaged() {
        return realmStore != null;
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (realmStore != null) {
            realmStore.addObjectListener(this, listener);
        }
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        if (realmStore != null) {
            realmStore.removeObjectListener(this, listener);
        }
    }
}
