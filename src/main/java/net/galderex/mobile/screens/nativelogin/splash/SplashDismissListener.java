/*
 * On every dismissal of the update dialog, resumes the splash's normal flow unless the activity's
 * isOkClicked flag has been set by the update button.
 */
package net.galderex.mobile.screens.nativelogin.splash;

import android.content.DialogInterface;

final class SplashDismissListener implements DialogInterface.OnDismissListener {

    final SplashActivity activity;

    SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!activity.isOkClicked) {
            activity.proceedNormalFlow();
        }
    }
}
