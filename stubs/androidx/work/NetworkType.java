// Stand-in for androidx.work.NetworkType (androidx.work 2.x).
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED
}
