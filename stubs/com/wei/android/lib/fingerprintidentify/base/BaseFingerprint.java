// Stand-in for com.wei.android.lib:fingerprintidentify (BaseFingerprint), which is not served by
// Maven Central: only the members the app calls. The device has no fingerprint hardware here.
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    /** Result callbacks of one identification. */
    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    /** Receives exceptions the fingerprint framework throws. */
    public interface ExceptionListener {
        void onCatchException(Throwable exception);
    }
}
