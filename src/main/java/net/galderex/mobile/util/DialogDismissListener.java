/*
 * Click handler that only dismisses its dialog; buildDialog attaches it to the outer container
 * when the dialog is cancelable.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
