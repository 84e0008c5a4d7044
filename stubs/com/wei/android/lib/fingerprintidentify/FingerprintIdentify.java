// Stand-in for com.wei.android.lib:fingerprintidentify (FingerprintIdentify), which is not served
// by Maven Central: only the members the app calls. It reports what the host offers: no
// fingerprint hardware, so identification never starts and is reported as failed.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private final Context context;
    private final BaseFingerprint.ExceptionListener exceptionListener;
    private boolean identifying;

    public FingerprintIdentify(Context context, BaseFingerprint.ExceptionListener exceptionListener) {
        this.context = context;
        this.exceptionListener = exceptionListener;
    }

    public boolean isHardwareEnable() {
        return false;
    }

    public boolean isRegisteredFingerprint() {
        return false;
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    /** Without a usable sensor the identification fails at once (device not locked). */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            if (listener != null) {
                listener.onFailed(false);
            }
            return;
        }
        identifying = true;
    }

    public void cancelIdentify() {
        identifying = false;
    }
}
