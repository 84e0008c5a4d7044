/*
 * Forwards fingerprint library callbacks to the owning BiometricAuth's current authListener,
 * skipping each one when no listener is set.
 */
package net.galderex.mobile.security;

public final class AuthCallbackAdapter implements com.wei.android.lib.fingerprintidentify.base.BaseFingerprint.IdentifyListener {
    final BiometricAuth owner;


    public AuthCallbackAdapter(BiometricAuth owner) {
        this.owner = owner;

    }

    @Override
    public final void onSucceed() {
        if (owner.authListener != null) {
            owner.authListener.onAuthenticated();
        }
    }

    @Override
    public final void onNotMatch(int reason) {
        // Only reason 0 is forwarded, reported as a state change with false.
        if (owner.authListener != null && reason == 0) {
            owner.authListener.onStateChanged(false);
        }
    }

    @Override
    public final void onFailed(boolean withFingerprint) {
        if (owner.authListener != null) {
            owner.authListener.onStateChanged(withFingerprint);
        }

    }

    @Override
    public final void onStartFailedByDeviceLocked() {
        if (owner.authListener != null) {
            owner.authListener.onFailed();
        }
    }
}
