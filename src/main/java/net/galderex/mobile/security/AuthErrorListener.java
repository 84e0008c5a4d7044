package net.galderex.mobile.security;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import timber.log.Timber;

/**
 * Error hook for the biometric manager; errors are only passed to Timber.e and never reach the
 * AuthListener.
 */
final class AuthErrorListener implements BaseFingerprint.ExceptionListener {
    final BiometricAuth owner;

    AuthErrorListener(BiometricAuth owner) {
        this.owner = owner;

    }

    @Override
    public final void onCatchException(Throwable error) {
        Timber.e(error);
    }
}
