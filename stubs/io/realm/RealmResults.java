// Stand-in for the Realm mobile database (io.realm), which Maven Central does not serve for the JVM:
// only the members the app calls, keeping objects in memory for the life of the process.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {
    private final Class<E> clazz;

    RealmResults(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** Removes these objects from the Realm. */
    public boolean deleteAllFromRealm() {
        // Realm throws outside a write transaction; this stub does not check.
        synchronized (Realm.STORE) {
            Realm.listOf(clazz).removeAll(this);
        }
        boolean any = !isEmpty();
        clear();
        return any;
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(clazz);
        sorted.addAll(this);
        Comparator<E> c = (a, b) -> {
            Comparable x = (Comparable) RealmQuery.read(a, fieldName);
            Comparable y = (Comparable) RealmQuery.read(b, fieldName);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareTo(y);
        };
        sorted.sort(sortOrder == Sort.DESCENDING ? c.reversed() : c);
        return sorted;
    }
}
