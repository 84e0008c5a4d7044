/*
 * Click handler that dismisses its dialog without calling any callback; the message dialog's OK
 * button uses it.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;

final class DismissOnlyListener implements View.OnClickListener {
    final Dialog dialog;

    DismissOnlyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
