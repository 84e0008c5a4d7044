/*
 * Confirm-button click handler that calls onConfirm on its callback and then dismisses the dialog.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

final class ConfirmButtonListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    ConfirmButtonListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // There is no null check here, so callers must pass a non-null callback.
        this.callback.onConfirm();
        dialog.dismiss();
    }
}
