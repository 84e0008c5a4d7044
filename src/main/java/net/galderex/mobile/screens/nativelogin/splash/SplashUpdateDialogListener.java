/*
 * Handles the update dialog's buttons. Confirm marks OK as clicked, opens the store page through
 * Navigator.openMarket and finishes the splash. Cancel does nothing.
 */
package net.galderex.mobile.screens.nativelogin.splash;

import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.util.DialogCallback;

final class SplashUpdateDialogListener implements DialogCallback {

    final SplashActivity activity;

    SplashUpdateDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Set first so that SplashDismissListener does not resume the normal flow when the dialog
        // closes.
        activity.isOkClicked = true;
        Navigator.openMarket(activity, "ru.fennevex.mobile");
        activity.finish();
    }

    @Override
    public final void onCancel() {
        // no-op
    }
}
