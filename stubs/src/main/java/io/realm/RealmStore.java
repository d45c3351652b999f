// Stand-in for Realm (io.realm): the in-memory store behind all Realm instances of one file name, written from the project's callers.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One "file": a table of model objects per class, kept for the life of the process. Managed
 * objects are the model instances themselves, so a change made to one found by a query stays.
 * A write transaction holds the file's lock and keeps a copy of every object's fields so a cancel
 * can put them back.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final String name;
    final ReentrantLock writeLock = new ReentrantLock();
    final RealmSchema schema = new RealmSchema();
    long schemaVersion = -1;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    private RealmStore(String name) {
        this.name = name;
    }

    static synchronized RealmStore open(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore(name);
            STORES.put(name, store);
        }
        return store;
    }

    // ---- fields of a model class -------------------------------------------------------------

    static List<Field> fields(Class<?> type) {
        List<Field> cached = FIELDS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        list = Collections.unmodifiableList(list);
        FIELDS.put(type, list);
        return list;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' does not exist in class " + type.getSimpleName());
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    static <E> E instantiate(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + type.getName(), e);
        }
    }

    /** Converts a primary key value to the type of its field (a long column may be given an Integer). */
    static Object coerce(Class<?> type, Object value) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
        }
        return value;
    }

    // ---- tables -------------------------------------------------------------------------------

    private List<RealmObject> table(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(type, table);
        }
        return table;
    }

    synchronized void add(RealmObject object) {
        if (object.store == this) {
            return;
        }
        object.store = this;
        table(object.getClass()).add(object);
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> all(Class<E> type) {
        return new ArrayList<>((List<E>) table(type));
    }

    synchronized RealmObject findByPrimaryKey(Class<?> type, Field pk, Object value) {
        for (RealmObject o : table(type)) {
            if (Objects.equals(get(pk, o), value)) {
                return o;
            }
        }
        return null;
    }

    synchronized void clear() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) {
                o.store = null;
            }
        }
        tables.clear();
    }

    /**
     * Removes the objects from their tables; links to them become null and lists that hold them
     * lose them, as a deleted row leaves no reference behind.
     */
    synchronized void delete(Collection<? extends RealmObject> objects) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject o : objects) {
            if (o != null && o.store == this) {
                gone.add(o);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        for (RealmObject o : gone) {
            o.store = null;
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) {
                for (Field f : fields(o.getClass())) {
                    Object value = get(f, o);
                    if (value instanceof RealmObject && gone.contains(value)) {
                        set(f, o, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(gone::contains);
                    }
                }
            }
        }
    }

    /**
     * Objects linked from managed objects become managed too, as setting a link or adding to a
     * list of a managed object stores the linked object in the same file.
     */
    synchronized void adoptLinked() {
        List<RealmObject> work = new ArrayList<>();
        for (List<RealmObject> table : tables.values()) {
            work.addAll(table);
        }
        while (!work.isEmpty()) {
            RealmObject o = work.remove(work.size() - 1);
            for (Field f : fields(o.getClass())) {
                Object value = get(f, o);
                if (value instanceof RealmObject) {
                    adopt((RealmObject) value, work);
                } else if (value instanceof RealmList) {
                    for (Object element : (RealmList<?>) value) {
                        if (element instanceof RealmObject) {
                            adopt((RealmObject) element, work);
                        }
                    }
                }
            }
        }
    }

    private void adopt(RealmObject linked, List<RealmObject> work) {
        // The linked instance itself joins the file here, unlike Realm, where an unmanaged object
        // set as a link or added to a list of a managed object is stored as a managed copy and the
        // given instance stays unmanaged.
        if (linked.store == null) {
            add(linked);
            work.add(linked);
        }
    }

    // ---- copies -------------------------------------------------------------------------------

    /** copyToRealm / copyToRealmOrUpdate: a managed copy of an unmanaged object and what it links. */
    synchronized <E extends RealmObject> E copyIn(E object, boolean update, Map<RealmObject, RealmObject> done) {
        if (object.store == this) {
            return object;
        }
        @SuppressWarnings("unchecked")
        E copied = (E) done.get(object);
        if (copied != null) {
            return copied;
        }
        Class<?> type = object.getClass();
        Field pk = primaryKey(type);
        E target = null;
        if (pk != null) {
            RealmObject existing = findByPrimaryKey(type, pk, get(pk, object));
            if (existing != null && !update) {
                throw new RealmException("Primary key value already exists: " + get(pk, object));
            }
            @SuppressWarnings("unchecked")
            E cast = (E) existing;
            target = cast;
        }
        if (target == null) {
            @SuppressWarnings("unchecked")
            E created = (E) instantiate(type);
            target = created;
        }
        done.put(object, target);
        for (Field f : fields(type)) {
            set(f, target, copyValue(get(f, object), update, done));
        }
        add(target);
        return target;
    }

    private Object copyValue(Object value, boolean update, Map<RealmObject, RealmObject> done) {
        if (value instanceof RealmObject) {
            return copyIn((RealmObject) value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(element instanceof RealmObject ? copyIn((RealmObject) element, update, done) : element);
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    // ---- transactions -------------------------------------------------------------------------

    /** What a cancel needs to put back: the tables, every object's field values and list contents. */
    static final class Snapshot {
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        final Map<RealmList<?>, Object[]> lists = new IdentityHashMap<>();
    }

    synchronized Snapshot snapshot() {
        Snapshot s = new Snapshot();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            s.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (RealmObject o : e.getValue()) {
                List<Field> fs = fields(o.getClass());
                Object[] vals = new Object[fs.size()];
                for (int i = 0; i < vals.length; i++) {
                    vals[i] = get(fs.get(i), o);
                    if (vals[i] instanceof RealmList && !s.lists.containsKey(vals[i])) {
                        s.lists.put((RealmList<?>) vals[i], ((RealmList<?>) vals[i]).toArray());
                    }
                }
                s.values.put(o, vals);
            }
        }
        return s;
    }

    synchronized void restore(Snapshot s) {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) {
                o.store = null;
            }
        }
        tables.clear();
        for (Map.Entry<Class<?>, List<RealmObject>> e : s.tables.entrySet()) {
            tables.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (RealmObject o : e.getValue()) {
                o.store = this;
            }
        }
        for (Map.Entry<RealmObject, Object[]> e : s.values.entrySet()) {
            List<Field> fs = fields(e.getKey().getClass());
            for (int i = 0; i < fs.size(); i++) {
                set(fs.get(i), e.getKey(), e.getValue()[i]);
            }
        }
        for (Map.Entry<RealmList<?>, Object[]> e : s.lists.entrySet()) {
            @SuppressWarnings("unchecked")
            RealmList<Object> list = (RealmList<Object>) e.getKey();
            list.clear();
            Collections.addAll(list, e.getValue());
        }
    }

    // ---- change notifications -----------------------------------------------------------------

    /**
     * Runs the listener after each committed write, on the looper of the thread that registered
     * it (at once on a thread without one).
     */
    Runnable addChangeListener(final Runnable listener) {
        Looper looper = Looper.myLooper();
        // A thread without a Looper gets the listener run directly, unlike Realm, which throws an
        // IllegalStateException when a change listener is added on such a thread.
        final Handler handler = looper != null ? new Handler(looper) : null;
        Runnable registered = new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.post(listener);
                } else {
                    listener.run();
                }
            }
        };
        changeListeners.add(registered);
        return registered;
    }

    void removeChangeListener(Runnable registered) {
        changeListeners.remove(registered);
    }

    void notifyChanged() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }
}
