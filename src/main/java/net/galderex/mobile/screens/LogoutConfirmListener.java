/*
 * Carries out a confirmed logout. The presenter logs out, MainActivity is started afresh through
 * Navigator.startMainActivity, and the current activity finishes; cancelling does nothing.
 */
package net.galderex.mobile.screens;

import net.galderex.mobile.util.DialogCallback;

final class LogoutConfirmListener implements DialogCallback {
    final MainActivity activity;

    LogoutConfirmListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.getPresenter().logout();
        Navigator.startMainActivity(activity);
        activity.finish();
    }

    @Override
    public final void onCancel() {
    }
}
