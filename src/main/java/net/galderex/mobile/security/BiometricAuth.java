package net.galderex.mobile.security;

import android.content.Context;
import android.os.Build;

/**
 * Wraps a biometric manager; callers attach an AuthListener to receive results.
 */
public final class BiometricAuth {

    public AuthListener authListener;
    public com.d.a.a.a.a_2 authManager;

    public BiometricAuth(Context context) {
        authManager = new com.d.a.a.a.a_2(context, new AuthErrorListener(this));
    }

    public final boolean isAvailable() {
        // Requires API 23 or later; the manager's b() checks or the flags on its b field must
        // hold.
        return authManager != null && Build.VERSION.SDK_INT >= 23
                && (authManager.b() || (authManager.b != null && authManager.b.c))
                && authManager.b()
                && (authManager.b() || (authManager.b != null && authManager.b.d));
    }

}
