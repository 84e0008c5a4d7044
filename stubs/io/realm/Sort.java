// Stand-in for the Realm mobile database (io.realm), which Maven Central does not serve for the JVM:
// only the members the app calls, keeping objects in memory for the life of the process.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
