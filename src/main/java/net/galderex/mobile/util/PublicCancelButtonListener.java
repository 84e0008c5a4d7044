/*
 * Public cancel-button click handler, usable from outside this package: calls onCancel when a
 * callback is present, then dismisses the dialog.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

public final class PublicCancelButtonListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    public PublicCancelButtonListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.onCancel();
        }
        this.dialog.dismiss();
    }
}
