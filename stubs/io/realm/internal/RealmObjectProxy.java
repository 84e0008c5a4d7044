// Stand-in for the Realm mobile database (io.realm), which Maven Central does not serve for the JVM:
// only the members the app calls, keeping objects in memory for the life of the process.
package io.realm.internal;

/** Implemented by the generated proxies of model classes. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
