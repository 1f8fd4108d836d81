// Stands in for the schema that Realm's annotation processor generates: the stored fields of one
// model class, read from the class itself. A field is read and written through the model's
// realmGet$/realmSet$ pair when it has one, else directly.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModelSchema {

    enum Kind { VALUE, OBJECT, LIST, BACKLINK }

    private static final Map<Class<?>, ModelSchema> SCHEMAS = new ConcurrentHashMap<>();

    final Class<?> type;
    final List<ModelField> fields = new ArrayList<>();
    private final Map<String, ModelField> byName = new LinkedHashMap<>();
    /** The key of insert-or-update: no model marks one, so it is the "id" field when there is one. */
    final ModelField key;

    static ModelSchema of(Class<?> type) {
        return SCHEMAS.computeIfAbsent(type, ModelSchema::new);
    }

    private ModelSchema(Class<?> type) {
        this.type = type;
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || byName.containsKey(field.getName())) {
                    continue;
                }
                ModelField modelField = ModelField.of(type, field);
                if (modelField != null) {
                    fields.add(modelField);
                    byName.put(field.getName(), modelField);
                }
            }
        }
        ModelField id = byName.get("id");
        key = id != null && id.kind == Kind.VALUE ? id : null;
    }

    ModelField field(String name) {
        ModelField field = byName.get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
        }
        return field;
    }

    /** The fields along a path such as "pois.locations.area". */
    List<ModelField> path(String path) {
        List<ModelField> chain = new ArrayList<>();
        ModelSchema schema = this;
        for (String name : path.split("\\.")) {
            if (schema == null) {
                throw new IllegalArgumentException("Invalid query: '" + path + "' goes through a field that is not a link.");
            }
            ModelField field = schema.field(name);
            chain.add(field);
            schema = field.target != null ? of(field.target) : null;
        }
        return chain;
    }

    List<String> fieldNames() {
        return new ArrayList<>(byName.keySet());
    }

    Object newInstance() {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /** The stored values of an object, links kept as the linked objects, lists as arrays. */
    Object[] snapshot(Object object) {
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            ModelField field = fields.get(i);
            Object value = field.kind == Kind.BACKLINK ? null : field.get(object);
            if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            } else if (value instanceof List) {
                value = ((List<?>) value).toArray();
            }
            values[i] = value;
        }
        return values;
    }

    static boolean sameSnapshot(Object[] a, Object[] b) {
        for (int i = 0; i < a.length; i++) {
            if (!sameValue(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Object[] && b instanceof Object[]) {
            Object[] left = (Object[]) a;
            Object[] right = (Object[]) b;
            if (left.length != right.length) {
                return false;
            }
            for (int i = 0; i < left.length; i++) {
                if (left[i] != right[i]) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof RealmModel || b instanceof RealmModel) {
            return a == b;
        }
        return a == null ? b == null : a.equals(b);
    }

    static final class ModelField {
        final String name;
        final Kind kind;
        /** The linked class of a link, list or backlink. */
        final Class<?> target;
        private final Class<?> owner;
        private final Field field;
        private final Method getter;
        private final Method setter;
        private ModelField origin;

        private ModelField(Class<?> owner, Field field, Kind kind, Class<?> target) {
            this.owner = owner;
            this.field = field;
            this.name = field.getName();
            this.kind = kind;
            this.target = target;
            field.setAccessible(true);
            Method get = null;
            Method set = null;
            for (Method method : owner.getMethods()) {
                if (method.getName().equals("realmGet$" + name) && method.getParameterCount() == 0) {
                    get = method;
                } else if (method.getName().equals("realmSet$" + name) && method.getParameterCount() == 1) {
                    set = method;
                }
            }
            getter = get;
            setter = set;
        }

        static ModelField of(Class<?> owner, Field field) {
            Class<?> type = field.getType();
            if (type.isPrimitive() || type == String.class || type == Boolean.class || type == Date.class
                    || type == byte[].class || Number.class.isAssignableFrom(type)) {
                return new ModelField(owner, field, Kind.VALUE, null);
            }
            if (RealmModel.class.isAssignableFrom(type)) {
                return new ModelField(owner, field, Kind.OBJECT, type);
            }
            Class<?> element = elementType(field.getGenericType());
            if (element != null && RealmModel.class.isAssignableFrom(element)) {
                if (type == RealmList.class) {
                    return new ModelField(owner, field, Kind.LIST, element);
                }
                if (type == RealmResults.class) {
                    return new ModelField(owner, field, Kind.BACKLINK, element);
                }
            }
            // Any other type is not stored, as with Realm's @Ignore.
            return null;
        }

        private static Class<?> elementType(Type type) {
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
            return null;
        }

        /**
         * The field of the linked class that a backlink counts: the one link or list of the target
         * class that points at the owner (PojoLocation.pois comes from PojoPoi.locations).
         */
        ModelField origin() {
            if (origin == null) {
                for (ModelField candidate : ModelSchema.of(target).fields) {
                    if ((candidate.kind == Kind.OBJECT || candidate.kind == Kind.LIST) && candidate.target == owner) {
                        if (origin != null) {
                            throw new IllegalStateException("Backlink " + owner.getSimpleName() + "." + name + " has more than one origin");
                        }
                        origin = candidate;
                    }
                }
                if (origin == null) {
                    throw new IllegalStateException("Backlink " + owner.getSimpleName() + "." + name + " has no origin");
                }
            }
            return origin;
        }

        Object get(Object object) {
            try {
                return getter != null ? getter.invoke(object) : field.get(object);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + name, e);
            }
        }

        void set(Object object, Object value) {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                if (setter != null) {
                    setter.invoke(object, value);
                } else {
                    field.set(object, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot write " + name, e);
            }
        }
    }
}
