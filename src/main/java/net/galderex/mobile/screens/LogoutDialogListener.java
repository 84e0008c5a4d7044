/*
 * Handles the first logout prompt. Confirming hands off to MainActivity.logoutConfirmed, while
 * cancelling only logs a "logout_cancel" screen event to analytics.
 */
package net.galderex.mobile.screens;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.util.DialogCallback;

final class LogoutDialogListener implements DialogCallback {
    final MainActivity activity;

    LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.logoutConfirmed();
    }

    @Override
    public final void onCancel() {
        AnalyticsBroadcaster.getInstance().logScreen("logout_cancel");
    }
}
