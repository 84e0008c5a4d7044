/*
 * Cancel-button click handler that reports onCancel to its callback, when one is given, and then
 * dismisses its dialog.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    CancelButtonListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A null callback skips the report but not the dismiss.
        if (this.callback != null) {
            this.callback.onCancel();
        }
        this.dialog.dismiss();
    }
}
