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
        read(() -> {
            loaded = true;
            delivered = rows();
            return null;
        });
        for (RealmStore.Registration registration : listeners) {
            registration.deliver(listeners, this);
        }
    }

    /** Runs the read once no other thread's write is open, as a reader sees only committed data. */
    private <T> T read(Supplier<T> body) {
        store.writeLock.lock();
        try {
            synchronized (store) {
                return body.get();
            }
        } finally {
            store.writeLock.unlock();
        }
    }

    private List<E> rows() {
        return read(() -> {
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
        });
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

    /**
     * Where a write was committed since the rows were last handed out, the new listener is told
     * once, as it would have been had it been there.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        read(() -> {
            List<E> handedOut = rows;
            List<E> now = rows();
            if (listeners.isEmpty()) {
                delivered = now;
                store.watch(this);
            }
            RealmStore.Registration registration = new RealmStore.Registration(listener);
            listeners.add(registration);
            if (differs(handedOut, now, Collections.emptySet())) {
                registration.deliver(listeners, this);
            }
            return null;
        });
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
        if (differs(delivered, now, changed)) {
            delivered = now;
            for (RealmStore.Registration registration : listeners) {
                registration.deliver(listeners, this);
            }
        }
    }

    /** Rows added, removed, reordered, or among the changed objects. */
    private static boolean differs(List<?> before, List<?> now, Set<Object> changed) {
        boolean differs = now.size() != before.size();
        for (int i = 0; i < now.size() && !differs; i++) {
            differs = now.get(i) != before.get(i) || changed.contains(now.get(i));
        }
        return differs;
    }
}
