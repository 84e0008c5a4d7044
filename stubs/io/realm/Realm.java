// Stand-in for the Realm mobile database (io.realm), which Maven Central does not serve for the JVM:
// only the members the app calls, keeping objects in memory for the life of the process.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    /** The stored objects, by model class, shared by every instance (one default Realm). */
    static final Map<Class<?>, List<Object>> STORE = new LinkedHashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        // Works even before init, unlike Realm, which throws when no default configuration is set.
        return new Realm();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    /** Removes every stored object (what deleting the Realm file does). */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORE) {
            STORE.clear();
        }
        return true;
    }

    static List<Object> listOf(Class<?> clazz) {
        synchronized (STORE) {
            return STORE.computeIfAbsent(clazz, k -> new ArrayList<>());
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            beginTransaction();
            try {
                transaction.execute(this);
            } finally {
                commitTransaction();
            }
        }
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E> E copyToRealm(E object) {
        synchronized (STORE) {
            List<Object> list = listOf(object.getClass());
            // Keeps the given instance, not a managed copy as Realm returns, and no transaction is
            // required.
            if (!list.contains(object)) {
                list.add(object);
            }
        }
        return object;
    }

    public <E> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E object : objects) {
            out.add(copyToRealm(object));
        }
        return out;
    }

    /** Stores the object, replacing a stored one with the same primary key ("id"/"accountId"...). */
    public <E> E copyToRealmOrUpdate(E object) {
        synchronized (STORE) {
            List<Object> list = listOf(object.getClass());
            Object key = primaryKey(object);
            if (key != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (key.equals(primaryKey(list.get(i)))) {
                        list.set(i, object);
                        return object;
                    }
                }
            }
            if (!list.contains(object)) {
                list.add(object);
            }
        }
        return object;
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E object : objects) {
            out.add(copyToRealmOrUpdate(object));
        }
        return out;
    }

    public void insert(Object object) {
        copyToRealm(object);
    }

    public void insertOrUpdate(Object object) {
        copyToRealmOrUpdate(object);
    }

    public void delete(Class<?> clazz) {
        synchronized (STORE) {
            listOf(clazz).clear();
        }
    }

    public void deleteAll() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    private static Object primaryKey(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    try {
                        f.setAccessible(true);
                        return f.get(object);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
