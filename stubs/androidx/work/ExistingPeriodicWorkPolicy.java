// Stand-in for androidx.work.ExistingPeriodicWorkPolicy (androidx.work 2.x).
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    REPLACE, KEEP
}
