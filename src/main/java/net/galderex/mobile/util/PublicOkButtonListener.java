/*
 * Public OK-button click handler: onConfirm goes to the callback if one was given, and the dialog
 * is dismissed after it whether or not there was one.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

public final class PublicOkButtonListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    public PublicOkButtonListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
        this.dialog.dismiss();
    }
}
