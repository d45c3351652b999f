// Stand-in for Realm (io.realm.RealmQuery): conditions on one model class, answered from the stored objects, written from the project's callers.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Conditions are joined with AND; {@link #or()} starts a new group, and an object matches when
 * all conditions of any one group hold. A field name may be a path through links ("start.id");
 * through a list it matches when any element does.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean test(Object value);
    }

    private static final class Term {
        final String path;
        final Condition condition;

        Term(String path, Condition condition) {
            this.path = path;
            this.condition = condition;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Term>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Term>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> or() {
        if (groups.get(groups.size() - 1).isEmpty()) {
            throw new IllegalStateException("Missing left-hand side of OR");
        }
        groups.add(new ArrayList<Term>());
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, new Callable<List<E>>() {
            @Override
            public List<E> call() {
                return matches();
            }
        });
    }

    /** Loads at once; the results report themselves loaded. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        realm.checkOpen();
        return matches().size();
    }

    /** The largest value of a number field among the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        realm.checkOpen();
        Field field = RealmStore.field(clazz, fieldName);
        Number max = null;
        for (E object : matches()) {
            // A field that does not hold numbers fails here with a ClassCastException once a match
            // has a non-null value, whereas Realm rejects such a field with an
            // IllegalArgumentException.
            Number value = (Number) RealmStore.get(field, object);
            if (value != null && (max == null || compareNumbers(value, max) > 0)) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        return isIntegral(max) ? (Number) max.longValue() : (Number) max.doubleValue();
    }

    private RealmQuery<E> add(String fieldName, final Object expected) {
        // The value's type is never checked against the field's type, so an equalTo with, say, a
        // Long on a String field is accepted here, unlike Realm, which throws an
        // IllegalArgumentException for the type mismatch.
        checkPath(fieldName);
        groups.get(groups.size() - 1).add(new Term(fieldName, new Condition() {
            @Override
            public boolean test(Object value) {
                return valuesEqual(value, expected);
            }
        }));
        return this;
    }

    /** Fails at once on a field name the class does not have, as a misspelt column would. */
    private void checkPath(String path) {
        Class<?> type = clazz;
        for (String name : path.split("\\.")) {
            if (type == null) {
                throw new IllegalArgumentException("Invalid query: '" + path + "' goes through a field that is not a link");
            }
            Field field = RealmStore.field(type, name);
            type = linkedType(field);
        }
    }

    private static Class<?> linkedType(Field field) {
        if (RealmObject.class.isAssignableFrom(field.getType())) {
            return field.getType();
        }
        if (RealmList.class.isAssignableFrom(field.getType())
                && field.getGenericType() instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (arg instanceof Class && RealmObject.class.isAssignableFrom((Class<?>) arg)) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    private List<E> matches() {
        List<E> result = new ArrayList<>();
        for (E object : realm.store.all(clazz)) {
            if (matches(object)) {
                result.add(object);
            }
        }
        return result;
    }

    private boolean matches(E object) {
        for (List<Term> group : groups) {
            boolean all = true;
            for (Term term : group) {
                if (!holds(object, term.path.split("\\."), 0, term.condition)) {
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

    private static boolean holds(Object object, String[] path, int index, Condition condition) {
        Object value = RealmStore.get(RealmStore.field(object.getClass(), path[index]), object);
        if (index == path.length - 1) {
            return condition.test(value);
        }
        if (value instanceof RealmList) {
            for (Object element : (RealmList<?>) value) {
                if (element != null && holds(element, path, index + 1, condition)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && holds(value, path, index + 1, condition);
    }

    static boolean valuesEqual(Object stored, Object expected) {
        if (stored == null || expected == null) {
            return stored == expected;
        }
        if (stored instanceof Number && expected instanceof Number) {
            return compareNumbers((Number) stored, (Number) expected) == 0;
        }
        return stored.equals(expected);
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static int compareNumbers(Number a, Number b) {
        if (isIntegral(a) && isIntegral(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Field type cannot be sorted: " + a.getClass().getName());
    }
}
