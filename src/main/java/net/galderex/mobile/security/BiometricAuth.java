/*
 * Holds a fingerprint library manager, whose errors go to AuthErrorListener, and the authListener
 * that AuthCallbackAdapter reports to.
 */
package net.galderex.mobile.security;

import android.content.Context;
import android.os.Build;

public final class BiometricAuth {

    public AuthListener authListener;
    public com.wei.android.lib.fingerprintidentify.FingerprintIdentify authManager;

    public BiometricAuth(Context context) {
        authManager = new com.wei.android.lib.fingerprintidentify.FingerprintIdentify(context, new AuthErrorListener(this));
    }

    /**
     * Requires API 23 or newer, working hardware, fingerprint enabled and an enrolled fingerprint;
     * the checks stop at the first false.
     */
    public final boolean isAvailable() {
        return authManager != null && Build.VERSION.SDK_INT >= 23
                && authManager.isHardwareEnable()
                && authManager.isFingerprintEnable()
                && authManager.isRegisteredFingerprint();
    }

}
