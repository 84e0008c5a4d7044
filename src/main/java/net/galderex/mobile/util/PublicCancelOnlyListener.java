/*
 * Public click handler that reports onCancel to an optional callback and then dismisses the
 * dialog; a null callback still leads to the dismiss.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

public final class PublicCancelOnlyListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    public PublicCancelOnlyListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.callback != null) {
            this.callback.onCancel();
        }
        this.dialog.dismiss();
    }
}
