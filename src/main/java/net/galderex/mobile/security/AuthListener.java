/*
 * Receives biometric outcomes: success, a state change flagged by whether a fingerprint was
 * involved, and failure.
 */
package net.galderex.mobile.security;

public interface AuthListener {
    void onAuthenticated();

    void onStateChanged(boolean withFingerprint);

    void onFailed();
}
