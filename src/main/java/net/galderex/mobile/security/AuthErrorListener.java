package net.galderex.mobile.security;

import d.a.a_2;

/**
 * Error hook for the biometric manager; errors are only passed to a_2.c and never reach the
 * AuthListener.
 */
final class AuthErrorListener implements com.d.a.a.a.b.e {
    final BiometricAuth owner;

    AuthErrorListener(BiometricAuth owner) {
        this.owner = owner;

    }

    @Override
    public final void a(Throwable error) {
        a_2.c(error);
    }
}
