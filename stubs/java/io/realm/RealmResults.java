// Stands in for Realm's RealmResults: the live answer of a query. It evaluates again after each
// write, and after a write that changes it (rows added, removed, reordered or modified) it tells
// its listeners on the looper of the thread that added them.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import android.os.Handler;
import android.os.Looper;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final Class<E> type;
    private final Supplier<List<E>> source;
    private final Predicate<Object> filter;
    private final List<UnaryOperator<List<E>>> descriptors;
    private final List<RealmStore.Registration> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long evaluatedAt = -1;
    private List<E> delivered;

    RealmResults(RealmStore store, Class<E> type, Supplier<List<E>> source, Predicate<Object> filter,
                 List<UnaryOperator<List<E>>> descriptors, boolean loaded) {
        this.store = store;
        this.type = type;
        this.source = source;
        this.filter = filter;
        this.descriptors = descriptors;
        this.loaded = loaded;
        Looper looper = Looper.myLooper();
        if (!loaded && looper == null) {
            this.loaded = true;
        } else if (!loaded) {
            new Handler(looper).post(this::load);
        }
    }

    private void load() {
        synchronized (store) {
            loaded = true;
            delivered = rows();
        }
        for (RealmStore.Registration registration : listeners) {
            registration.deliver(listeners, this);
        }
    }

    private List<E> rows() {
        synchronized (store) {
            if (!loaded) {
                return Collections.emptyList();
            }
            if (evaluatedAt != store.version) {
                evaluatedAt = store.version;
                List<E> matching = new ArrayList<>();
                for (E row : source.get()) {
                    if (filter.test(row)) {
                        matching.add(row);
                    }
                }
                for (UnaryOperator<List<E>> descriptor : descriptors) {
                    matching = descriptor.apply(matching);
                }
                rows = Collections.unmodifiableList(matching);
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, type, this::rows);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<UnaryOperator<List<E>>> sorted = new ArrayList<>(descriptors);
        sorted.add(RealmQuery.sorting(ModelSchema.of(type), new String[]{fieldName}, new Sort[]{sortOrder}));
        return new RealmResults<>(store, type, source, filter, sorted, true);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (store) {
            if (listeners.isEmpty()) {
                delivered = rows();
                store.watch(this);
            }
            listeners.add(new RealmStore.Registration(listener));
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (store) {
            RealmStore.Registration.remove(listeners, listener);
            if (listeners.isEmpty()) {
                store.unwatch(this);
            }
        }
    }

    /** Called by the store after a write, with the objects that the write modified or deleted. */
    void deliverIfChanged(Set<Object> changed) {
        if (!loaded) {
            return;
        }
        List<E> now = rows();
        boolean differs = now.size() != delivered.size();
        for (int i = 0; i < now.size() && !differs; i++) {
            differs = now.get(i) != delivered.get(i) || changed.contains(now.get(i));
        }
        if (differs) {
            delivered = now;
            for (RealmStore.Registration registration : listeners) {
                registration.deliver(listeners, this);
            }
        }
    }
}
