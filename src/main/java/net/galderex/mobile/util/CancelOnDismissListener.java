/*
 * Dismiss listener that turns each dismissal of the dialog it is attached to into an onCancel call
 * on the stored callback.
 */
package net.galderex.mobile.util;

import android.content.DialogInterface;

final class CancelOnDismissListener implements DialogInterface.OnDismissListener {
    final DialogCallback callback;

    CancelOnDismissListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.callback.onCancel();
    }
}
