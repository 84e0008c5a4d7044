package net.galderex.mobile.screens.nativelogin.login;

import net.galderex.mobile.util.DialogCallback;

/**
 * Answer to the offer to log in with the fingerprint next time; either way the login goes on in
 * the web view with the token from the first step.
 */
final class PeriodClickListener implements DialogCallback {

    final NativeLoginFragment fragment;
    final String url;
    final String postData;

    PeriodClickListener(NativeLoginFragment fragment, String url, String postData) {
        this.fragment = fragment;
        this.url = url;
        this.postData = postData;
    }

    @Override
    public final void onConfirm() {
        // Only a confirm saves the flag; both answers continue the same web login.
        fragment.presenterDelegate.getPresenter().saveFingerprintFlag();
        fragment.showWebLogin(url, postData);
    }

    @Override
    public final void onCancel() {
        // Marks the offer as declined for this fragment.
        fragment.fingerprintDismissed = true;
        fragment.showWebLogin(url, postData);
    }
}
