/*
 * OK-button handler for adapter dialogs that calls onConfirm, then dismisses the dialog.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

final class OkOnlyButtonListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    OkOnlyButtonListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // There is no null check; the adapter dialog attaches this only when its callback is
        // non-null.
        this.callback.onConfirm();
        this.dialog.dismiss();
    }
}
