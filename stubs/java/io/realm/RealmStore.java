// Stands in for Realm's storage engine: the objects of one configuration's file, held in memory,
// with write transactions, change notification and the recorded schema. The schema version and
// the classes it holds are recorded in the app's files, so a later configuration with a newer
// version runs its migration.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final File record;
    private long schemaVersion = -1;
    /** Recorded class names, each with its field names. */
    private final Map<String, Set<String>> schema = new LinkedHashMap<>();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    /** Held through a write transaction; readers take it too, so they see only committed data. */
    final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmObject>> tablesAtBegin;
    private final List<RealmObject> deleted = new ArrayList<>();
    private final List<RealmResults<?>> watched = new ArrayList<>();
    private final Map<RealmObject, List<Registration>> objectListeners = new IdentityHashMap<>();
    /** Bumped on every change, so live results know when to evaluate again. */
    long version;

    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            // Each configuration naming the same file gets this one store, even if its other
            // settings differ. Realm refuses, with an IllegalArgumentException, a configuration
            // that differs from the one already open for that file.
            store = STORES.get(configuration.file.getAbsolutePath());
            if (store == null) {
                store = new RealmStore(configuration.file);
                STORES.put(configuration.file.getAbsolutePath(), store);
            }
        }
        store.upgrade(configuration);
        return store;
    }

    private RealmStore(File record) {
        this.record = record;
        if (record.exists()) {
            try {
                List<String> lines = Files.readAllLines(record.toPath(), StandardCharsets.UTF_8);
                schemaVersion = Long.parseLong(lines.get(0).trim());
                for (String line : lines.subList(1, lines.size())) {
                    List<String> words = Arrays.asList(line.trim().split(" "));
                    if (!words.get(0).isEmpty()) {
                        schema.put(words.get(0), new LinkedHashSet<>(words.subList(1, words.size())));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void upgrade(RealmConfiguration configuration) {
        writeLock.lock();
        try {
            synchronized (this) {
                // A configuration whose schema version is lower than the recorded one is accepted
                // here without any error. Realm refuses to open a file whose recorded schema
                // version is newer than the configuration's.
                if (schemaVersion >= configuration.schemaVersion) {
                    return;
                }
                if (schemaVersion >= 0 && configuration.migration != null) {
                    tablesAtBegin = copyTables();
                    configuration.migration.migrate(new DynamicRealm(this), schemaVersion, configuration.schemaVersion);
                    commitChanges();
                }
                schemaVersion = configuration.schemaVersion;
                writeRecord();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Only the schema version and the class and field names reach the file. The stored objects
     * stay in memory and are gone when the process ends, whereas a Realm file keeps them.
     */
    private void writeRecord() {
        StringBuilder text = new StringBuilder().append(schemaVersion).append('\n');
        for (Map.Entry<String, Set<String>> entry : schema.entrySet()) {
            text.append(entry.getKey());
            for (String field : entry.getValue()) {
                text.append(' ').append(field);
            }
            text.append('\n');
        }
        try {
            record.getParentFile().mkdirs();
            Files.write(record.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized boolean hasClass(String className) {
        return schema.containsKey(className);
    }

    synchronized void addField(String className, String fieldName) {
        if (schema.get(className).add(fieldName)) {
            writeRecord();
        }
    }

    private List<RealmObject> table(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(type, table);
            if (!schema.containsKey(type.getSimpleName())) {
                schema.put(type.getSimpleName(), new LinkedHashSet<>(ModelSchema.of(type).fieldNames()));
                writeRecord();
            }
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> type) {
        return new ArrayList<>((List<E>) table(type));
    }

    // ---- writes ----

    void beginTransaction() {
        // The lock is reentrant, so a second beginTransaction on a thread already in a write just
        // holds it a second time and replaces the saved tables. Realm throws an
        // IllegalStateException there because the Realm is already in a write transaction.
        writeLock.lock();
        synchronized (this) {
            tablesAtBegin = copyTables();
        }
    }

    void commitTransaction() {
        requireTransaction();
        try {
            synchronized (this) {
                commitChanges();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /** Puts back every table and every stored value as the last commit left them. */
    void cancelTransaction() {
        requireTransaction();
        try {
            synchronized (this) {
                for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                    List<RealmObject> before = tablesAtBegin.get(entry.getKey());
                    for (RealmObject object : entry.getValue()) {
                        object.realmDeleted = true;
                    }
                    entry.getValue().clear();
                    if (before != null) {
                        entry.getValue().addAll(before);
                    }
                }
                for (List<RealmObject> table : tables.values()) {
                    for (RealmObject object : table) {
                        object.realmDeleted = false;
                        restore(object);
                    }
                }
                deleted.clear();
                version++;
            }
        } finally {
            writeLock.unlock();
        }
    }

    private void restore(RealmObject object) {
        List<ModelSchema.ModelField> fields = ModelSchema.of(object.getClass()).fields;
        for (int i = 0; i < fields.size(); i++) {
            ModelSchema.ModelField field = fields.get(i);
            Object value = object.realmCommitted[i];
            if (field.kind == ModelSchema.Kind.LIST) {
                List<Object> list = (List<Object>) field.get(object);
                list.clear();
                list.addAll(Arrays.asList((Object[]) value));
            } else if (field.kind != ModelSchema.Kind.BACKLINK) {
                field.set(object, value);
            }
        }
    }

    void requireTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private Map<Class<?>, List<RealmObject>> copyTables() {
        Map<Class<?>, List<RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * Stores an object and what it links to: an object of the same class with the same key is
     * updated in place, any other is added. Returns the stored object.
     */
    synchronized RealmObject insertOrUpdate(RealmObject source, Map<RealmObject, RealmObject> done) {
        if (source.realmStore == this) {
            return source;
        }
        RealmObject stored = done.get(source);
        if (stored != null) {
            return stored;
        }
        ModelSchema schema = ModelSchema.of(source.getClass());
        List<RealmObject> table = table(schema.type);
        if (schema.key != null) {
            Object key = schema.key.get(source);
            for (RealmObject candidate : table) {
                if (key == null ? schema.key.get(candidate) == null : key.equals(schema.key.get(candidate))) {
                    stored = candidate;
                    break;
                }
            }
        }
        if (stored == null) {
            stored = newStoredObject(schema);
            table.add(stored);
        }
        done.put(source, stored);
        for (ModelSchema.ModelField field : schema.fields) {
            Object value = field.get(source);
            if (field.kind == ModelSchema.Kind.VALUE) {
                field.set(stored, value);
            } else if (field.kind == ModelSchema.Kind.OBJECT) {
                field.set(stored, value == null ? null : insertOrUpdate((RealmObject) value, done));
            } else if (field.kind == ModelSchema.Kind.LIST) {
                List<Object> links = new ArrayList<>();
                if (value != null) {
                    for (Object item : (Collection<?>) value) {
                        links.add(insertOrUpdate((RealmObject) item, done));
                    }
                }
                List<Object> list = (List<Object>) field.get(stored);
                list.clear();
                list.addAll(links);
            }
        }
        version++;
        return stored;
    }

    /** A stored object: its lists start empty and its backlinks are live results. */
    private RealmObject newStoredObject(ModelSchema schema) {
        final RealmObject object = (RealmObject) schema.newInstance();
        object.realmStore = this;
        for (ModelSchema.ModelField field : schema.fields) {
            if (field.kind == ModelSchema.Kind.LIST) {
                field.set(object, new RealmList<>());
            } else if (field.kind == ModelSchema.Kind.BACKLINK) {
                final ModelSchema.ModelField origin = field.origin();
                RealmQuery<?> query = new RealmQuery<>(this, field.target);
                query.add(linking -> {
                    Object link = origin.get(linking);
                    return link == object || (link instanceof List && containsSame((List<?>) link, object));
                });
                field.set(object, query.findAll());
            }
        }
        return object;
    }

    private static boolean containsSame(List<?> list, Object object) {
        for (Object item : list) {
            if (item == object) {
                return true;
            }
        }
        return false;
    }

    synchronized void delete(Class<?> type) {
        requireTransaction();
        deleteAll(table(type));
    }

    synchronized void delete(String className) {
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            if (entry.getKey().getSimpleName().equals(className)) {
                deleteAll(entry.getValue());
            }
        }
    }

    /** Deletes the objects and drops the links that pointed at them, as Realm does. */
    private void deleteAll(List<RealmObject> table) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(table);
        for (RealmObject object : table) {
            object.realmDeleted = true;
        }
        deleted.addAll(table);
        table.clear();
        for (List<RealmObject> other : tables.values()) {
            for (RealmObject object : other) {
                for (ModelSchema.ModelField field : ModelSchema.of(object.getClass()).fields) {
                    if (field.kind == ModelSchema.Kind.OBJECT && gone.contains(field.get(object))) {
                        field.set(object, null);
                    } else if (field.kind == ModelSchema.Kind.LIST) {
                        ((List<?>) field.get(object)).removeIf(gone::contains);
                    }
                }
            }
        }
        version++;
    }

    /** Finds what the write changed and tells the listeners of changed objects and results. */
    private void commitChanges() {
        Set<Object> changed = Collections.newSetFromMap(new IdentityHashMap<>());
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                Object[] now = ModelSchema.of(object.getClass()).snapshot(object);
                if (object.realmCommitted != null && !ModelSchema.sameSnapshot(now, object.realmCommitted)) {
                    changed.add(object);
                }
                object.realmCommitted = now;
            }
        }
        changed.addAll(deleted);
        deleted.clear();
        tablesAtBegin = null;
        version++;
        for (RealmResults<?> results : new ArrayList<>(watched)) {
            results.deliverIfChanged(changed);
        }
        for (Map.Entry<RealmObject, List<Registration>> entry : objectListeners.entrySet()) {
            if (changed.contains(entry.getKey())) {
                for (Registration registration : new ArrayList<>(entry.getValue())) {
                    registration.deliver(entry.getValue(), entry.getKey());
                }
            }
        }
    }

    // ---- copies ----

    synchronized Object copy(Object object, Map<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        Object copy = copies.get(object);
        if (copy != null) {
            return copy;
        }
        ModelSchema schema = ModelSchema.of(object.getClass());
        copy = schema.newInstance();
        copies.put(object, copy);
        for (ModelSchema.ModelField field : schema.fields) {
            Object value = field.get(object);
            if (field.kind == ModelSchema.Kind.VALUE) {
                field.set(copy, value);
            } else if (field.kind == ModelSchema.Kind.OBJECT) {
                field.set(copy, copy(value, copies));
            } else if (field.kind == ModelSchema.Kind.LIST) {
                RealmList<Object> list = null;
                if (value != null) {
                    list = new RealmList<>();
                    for (Object item : (Collection<?>) value) {
                        list.add(copy(item, copies));
                    }
                }
                field.set(copy, list);
            }
        }
        return copy;
    }

    // ---- listeners ----

    synchronized void watch(RealmResults<?> results) {
        watched.add(results);
    }

    synchronized void unwatch(RealmResults<?> results) {
        watched.removeIf(each -> each == results);
    }

    synchronized void addObjectListener(RealmObject object, RealmChangeListener<?> listener) {
        objectListeners.computeIfAbsent(object, key -> new CopyOnWriteArrayList<>()).add(new Registration(listener));
    }

    synchronized void removeObjectListener(RealmObject object, RealmChangeListener<?> listener) {
        List<Registration> registrations = objectListeners.get(object);
        if (registrations != null) {
            Registration.remove(registrations, listener);
            if (registrations.isEmpty()) {
                objectListeners.remove(object);
            }
        }
    }

    /** A listener and the looper of the thread that added it, where it is told of changes. */
    static final class Registration {
        final RealmChangeListener<Object> listener;
        private final Handler handler;

        @SuppressWarnings("unchecked")
        Registration(RealmChangeListener<?> listener) {
            this.listener = (RealmChangeListener<Object>) listener;
            Looper looper = Looper.myLooper();
            handler = looper != null ? new Handler(looper) : null;
        }

        /** Calls the listener on its thread, unless it was removed from the list by then. */
        void deliver(final List<Registration> registrations, final Object value) {
            Runnable call = () -> {
                if (registrations.contains(this)) {
                    listener.onChange(value);
                }
            };
            // A listener added on a thread without a looper is called at once, on whichever thread
            // delivers the change. Realm does not allow a change listener to be added on a thread
            // without a looper and throws an IllegalStateException.
            if (handler == null) {
                call.run();
            } else {
                handler.post(call);
            }
        }

        static void remove(List<Registration> registrations, RealmChangeListener<?> listener) {
            registrations.removeIf(registration -> registration.listener == listener);
        }
    }
}
