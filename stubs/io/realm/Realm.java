// Stand-in for Realm (whose native library cannot load on the JVM): an in-memory object store per database name,
// living for the process, so what one Realm instance writes another reads. Records are the model objects themselves,
// found by reflection on their fields; writes need a transaction, and a failed transaction is undone.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm extends BaseRealm {
    private static final Map<String, Map<Class<?>, List<Object>>> FILES = new HashMap<>();
    private static final Map<String, byte[]> KEYS = new HashMap<>();
    private final RealmConfiguration config;
    private final Map<Class<?>, List<Object>> data;
    private final RealmSchema schema = new RealmSchema();
    private boolean closed, inTransaction;

    private Realm(RealmConfiguration config, Map<Class<?>, List<Object>> data) {
        this.config = config;
        this.data = data;
    }

    /**
     * Does nothing here; the library's init loads its native code and stores the context needed
     * before any Realm opens.
     */
    public static void init(Context context) {
    }

    /** Opens the named database; one first opened with a key opens only with that key again. */
    public static Realm getInstance(RealmConfiguration config) {
        synchronized (FILES) {
            if (KEYS.containsKey(config.name) && !Arrays.equals(KEYS.get(config.name), config.key)) {
                throw new IllegalArgumentException("Unable to open a realm at: " + config.name + ". Invalid key.");
            }
            KEYS.put(config.name, config.key);
            // Makes a new instance on each call; the library returns one cached, reference-counted
            // instance per thread and configuration.
            return new Realm(config, FILES.computeIfAbsent(config.name, n -> new HashMap<>()));
        }
    }

    public void close() {
        // Only marks this instance closed; the library drops one reference and frees the thread's
        // instance when none remain.
        closed = true;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkClass(Class<?> clazz) {
        if (config.classes != null && !config.classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        checkClass(clazz);
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E> List<E> stored(Class<E> clazz) {
        checkOpen();
        synchronized (data) {
            return new ArrayList<>((List<E>) data.getOrDefault(clazz, new ArrayList<>()));
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        checkClass(clazz);
        E object = newInstance(clazz);
        try {
            primaryKey(clazz).set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return store(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        // Flags are ignored and a class without a primary key is just added; the library skips
        // unchanged fields under CHECK_SAME_VALUES_BEFORE_SET and refuses updates to a class
        // without a primary key.
        return store(object, true);
    }

    /** Stores a copy of the object; an existing record with its primary key is updated, or (without update) refused. */
    <E extends RealmModel> E store(E object, boolean update) {
        checkInTransaction();
        Class<?> clazz = modelClass(object);
        checkClass(clazz);
        Field pk = primaryKey(clazz);
        synchronized (data) {
            List<Object> records = data.computeIfAbsent(clazz, c -> new ArrayList<>());
            for (Object existing : records) {
                if (pk != null && Objects.equals(read(pk, existing), read(pk, object))) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + read(pk, object));
                    }
                    copyFields(object, existing);
                    @SuppressWarnings("unchecked") E e = (E) existing;
                    return e;
                }
            }
            E copy = cloneOf(object);
            // The stored object itself is returned, so its fields can be set outside a
            // transaction; the library returns a managed proxy that throws on such writes.
            records.add(copy);
            return copy;
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        // Copies any object, stored or not; the library accepts only valid managed objects.
        return cloneOf(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E e : objects) {
            copies.add(cloneOf(e));
        }
        return copies;
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (data) {
            Map<Class<?>, List<Object>> lists = new HashMap<>();
            Map<Object, Object> states = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : data.entrySet()) {
                lists.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) {
                    states.put(o, cloneOf(o));
                }
            }
            inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error failure) {
                data.clear();
                data.putAll(lists);
                states.forEach((o, state) -> copyFields(state, o));
                throw failure;
            } finally {
                inTransaction = false;
            }
        }
    }

    /** Runs the transaction now, on a Realm of its own; the callbacks come through this thread's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        Throwable failure = null;
        // Runs on the calling thread before returning and gives no task back; the library runs it
        // in the background, returns a cancellable RealmAsyncTask and refuses callbacks on a
        // thread without a looper.
        Realm background = getInstance(config);
        try {
            background.executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            failure = e;
        } finally {
            background.close();
        }
        final Throwable f = failure;
        Runnable callback = f == null ? (onSuccess == null ? null : onSuccess::onSuccess) : (onError == null ? null : () -> onError.onError(f));
        if (callback != null) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                new Handler(looper).post(callback);
            } else {
                callback.run();
            }
        }
    }

    static void deleteStored(Object object) {
        List<Map<Class<?>, List<Object>>> files;
        synchronized (FILES) {
            files = new ArrayList<>(FILES.values());
        }
        for (Map<Class<?>, List<Object>> file : files) {
            synchronized (file) {
                List<Object> records = file.get(modelClass(object));
                if (records != null) {
                    records.removeIf(r -> r == object);
                }
            }
        }
    }

    private static Class<?> modelClass(Object object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object o, String name) {
        return read(field(modelClass(o), name), o);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E> void sortBy(List<E> list, String name) {
        list.sort(Comparator.comparing(o -> (Comparable) get(o, name), Comparator.nullsFirst(Comparator.naturalOrder())));
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz, e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(modelClass(to))) {
                Object v = f.get(from);
                f.set(to, v != null && v.getClass().isArray() ? copyArray(v) : v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copyArray(Object array) {
        Object copy = Array.newInstance(array.getClass().getComponentType(), Array.getLength(array));
        System.arraycopy(array, 0, copy, 0, Array.getLength(array));
        return copy;
    }

    /** A detached copy of the record, of its model class. */
    @SuppressWarnings("unchecked")
    static <E> E cloneOf(E object) {
        E copy = (E) newInstance(modelClass(object));
        copyFields(object, copy);
        return copy;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
