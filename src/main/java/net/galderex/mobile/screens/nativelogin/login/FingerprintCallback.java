package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;

import net.galderex.mobile.security.AuthListener;

/**
 * Fingerprint result for the login form: a recognised finger fills in the remembered password and
 * logs in; a failure shows the fingerprint error.
 */
final class FingerprintCallback implements AuthListener {

    final NativeLoginFragment fragment;

    FingerprintCallback(NativeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAuthenticated() {
        // Once the fragment's view is gone, a late result is dropped.
        if (fragment.getView() == null) {
            return;
        }
        fragment.dismissFingerprint();
        // The second element of the stored credentials is the password that gets filled in.
        fragment.passwordEditText.setText(fragment.presenterDelegate.getPresenter().getCredentials().second);
        fragment.autoFillCredentials();
    }

    @Override
    public final void onStateChanged(boolean withFingerprint) {
        // Null until the fragment's views are created.
        if (fragment.fingerImageView != null) {
            fragment.fingerImageView.setVisibility(withFingerprint ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onFailed() {
        fragment.dismissFingerprint();
        // A dialog is only shown on a live, non-finishing activity; showing it on a closing window
        // fails.
        if (fragment.fingerprintAlertDialog != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.fingerprintAlertDialog.show();
        }
    }
}
