/*
 * TimerTask that finishes the given two-factor activity when its Timer runs it, on that Timer's
 * own thread.
 */
package net.galderex.mobile.screens.nativelogin.login;

import java.util.TimerTask;

final class FinishActivityTask extends TimerTask {

    final TwoFactorActivity activity;

    FinishActivityTask(TwoFactorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
