// Stands in for Realm's RealmQuery: conditions on field paths evaluated over the stored objects.
// A path may go through links, lists and backlinks ("pois.locations.area"); a condition on such a
// path holds when any value reached holds it. Conditions are joined by and; or() starts a new
// alternative, and beginGroup()/endGroup() bracket them.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Class<E> type;
    private final ModelSchema schema;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> descriptors = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> type) {
        this(store, type, () -> store.rows(type));
    }

    RealmQuery(RealmStore store, Class<E> type, Supplier<List<E>> source) {
        this.store = store;
        this.type = type;
        this.schema = ModelSchema.of(type);
        this.source = source;
        groups.push(new Group());
    }

    RealmQuery<E> add(Predicate<Object> condition) {
        groups.peek().add(condition);
        return this;
    }

    private RealmQuery<E> condition(String path, Predicate<Object> test) {
        final List<ModelSchema.ModelField> chain = schema.path(path);
        return add(object -> anyValue(object, chain, 0, test));
    }

    private static boolean anyValue(Object object, List<ModelSchema.ModelField> chain, int index, Predicate<Object> test) {
        Object value = chain.get(index).get(object);
        if (index == chain.size() - 1 || value == null) {
            return test.test(value);
        }
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (anyValue(item, chain, index + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return anyValue(value, chain, index + 1, test);
    }

    private static boolean same(Object value, Object wanted) {
        if (value instanceof Number && wanted instanceof Number) {
            return ((Number) value).longValue() == ((Number) wanted).longValue()
                    && ((Number) value).doubleValue() == ((Number) wanted).doubleValue();
        }
        return value == null ? wanted == null : value.equals(wanted);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        final List<Long> wanted = Arrays.asList(values);
        return condition(fieldName, v -> {
            for (Long value : wanted) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return condition(fieldName, v -> v == null);
    }

    /** Holds for a non-empty string, list or backlink. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return condition(fieldName, v -> v instanceof String ? !((String) v).isEmpty()
                : v instanceof Collection ? !((Collection<?>) v).isEmpty()
                : v instanceof byte[] && ((byte[]) v).length > 0);
    }

    /**
     * Here and in the other Date conditions and contains, nothing checks the field's type. A field
     * that does not hold dates fails with a ClassCastException only when rows are evaluated and
     * one of them has a value there. Realm instead rejects a field of the wrong type with an
     * IllegalArgumentException as soon as the condition is added.
     */
    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return condition(fieldName, v -> v != null && ((Date) v).compareTo(value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return condition(fieldName, v -> v != null && ((Date) v).compareTo(value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return condition(fieldName, v -> v != null && ((Date) v).compareTo(value) < 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return condition(fieldName, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.pop();
        return add(group::test);
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        descriptors.add(sorting(schema, fieldNames, sortOrders));
        return this;
    }

    static <T> UnaryOperator<List<T>> sorting(ModelSchema schema, String[] fieldNames, Sort[] sortOrders) {
        Comparator<Object> order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            final List<ModelSchema.ModelField> chain = schema.path(fieldNames[i]);
            Comparator<Object> next = (a, b) -> compare(value(a, chain), value(b, chain));
            if (sortOrders[i] == Sort.DESCENDING) {
                next = next.reversed();
            }
            order = order == null ? next : order.thenComparing(next);
        }
        final Comparator<Object> comparator = order;
        return rows -> {
            List<T> sorted = new ArrayList<>(rows);
            sorted.sort(comparator);
            return sorted;
        };
    }

    private static Object value(Object object, List<ModelSchema.ModelField> chain) {
        for (ModelSchema.ModelField field : chain) {
            if (object == null) {
                return null;
            }
            object = field.get(object);
        }
        return object;
    }

    /** Nulls come first, as in Realm. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** Keeps the first object of each distinct combination of the named fields. */
    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        final List<List<ModelSchema.ModelField>> chains = new ArrayList<>();
        chains.add(schema.path(fieldName));
        for (String name : remainingFieldNames) {
            chains.add(schema.path(name));
        }
        descriptors.add(rows -> {
            Set<List<Object>> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                List<Object> key = new ArrayList<>();
                for (List<ModelSchema.ModelField> chain : chains) {
                    key.add(value(row, chain));
                }
                if (seen.add(key)) {
                    kept.add(row);
                }
            }
            return kept;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        // No query method in this stub checks the calling thread. Realm throws an
        // IllegalStateException when a query is run on a thread other than the one whose Realm
        // instance created it.
        return results(true);
    }

    /** Results that fill once the calling thread's looper runs, then tell their listeners. */
    public RealmResults<E> findAllAsync() {
        return results(false);
    }

    private RealmResults<E> results(boolean loaded) {
        return new RealmResults<>(store, type, source, groups.getLast().copy()::test, new ArrayList<>(descriptors), loaded);
    }

    public E findFirst() {
        List<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** Alternatives joined by or, each a list of conditions joined by and. */
    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Predicate<Object> condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        Group copy() {
            Group copy = new Group();
            copy.alternatives.clear();
            for (List<Predicate<Object>> alternative : alternatives) {
                copy.alternatives.add(new ArrayList<>(alternative));
            }
            return copy;
        }

        boolean test(Object object) {
            for (List<Predicate<Object>> alternative : alternatives) {
                boolean all = true;
                for (Predicate<Object> condition : alternative) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }
}
