// Stands in for Realm's Realm (its Android native library does not load on a JVM): a handle on
// the in-memory store of the default configuration, with queries, write transactions,
// insert-or-update by the model's "id" field, deletes and unmanaged copies.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static volatile File filesDir;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the default store, running the configuration's migration if its record is older. */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder().build();
        }
        return new Realm(RealmStore.open(configuration));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    /** Runs the transaction and commits it; if it throws, every change it made is undone. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void insertOrUpdate(RealmModel object) {
        store.requireTransaction();
        store.insertOrUpdate((RealmObject) object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.requireTransaction();
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.insertOrUpdate((RealmObject) object, done);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        store.requireTransaction();
        return (E) store.insertOrUpdate((RealmObject) object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        store.requireTransaction();
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add((E) store.insertOrUpdate((RealmObject) object, done));
        }
        return stored;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.delete(clazz);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return (E) store.copy(realmObject, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> copied = new ArrayList<>();
        for (E object : realmObjects) {
            copied.add((E) store.copy(object, copies));
        }
        return copied;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
