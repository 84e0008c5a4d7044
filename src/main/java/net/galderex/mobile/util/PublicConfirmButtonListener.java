/*
 * Public confirm-button click handler that calls onConfirm when a callback is present and then
 * dismisses the dialog in either case.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

public final class PublicConfirmButtonListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    public PublicConfirmButtonListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
        dialog.dismiss();
    }
}
