/*
 * Click handler that passes the check box's current checked state to the ToggleListener's
 * onSelectionChanged and then dismisses the dialog.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxOkListener implements View.OnClickListener {
    final ToggleListener callback;
    final CheckBox checkBox;
    final Dialog dialog;

    public CheckBoxOkListener(ToggleListener callback, CheckBox checkBox, Dialog dialog) {
        this.callback = callback;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.callback.onSelectionChanged(this.checkBox.isChecked());
        // Dismissal comes after the report, so the listener runs while the dialog is still open.
        this.dialog.dismiss();
    }
}
