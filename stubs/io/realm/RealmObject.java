// Stand-in for the Realm mobile database (io.realm), which Maven Central does not serve for the JVM:
// only the members the app calls, keeping objects in memory for the life of the process.
package io.realm;

public abstract class RealmObject {

    /** Removes this object from the Realm it is stored in. */
    public void deleteFromRealm() {
        synchronized (Realm.STORE) {
            Realm.listOf(getClass()).remove(this);
        }
    }

    public boolean isValid() {
        // Always true, even after deletion, unlike Realm.
        return true;
    }

    public boolean isManaged() {
        synchronized (Realm.STORE) {
            return Realm.listOf(getClass()).contains(this);
        }
    }
}
