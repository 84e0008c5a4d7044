/*
 * Click handler that reads the check box state at click time, hands it to the ToggleListener's
 * onVisibilityChanged, then dismisses the dialog.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxConfirmListener implements View.OnClickListener {
    final ToggleListener callback;
    final CheckBox checkBox;
    final Dialog dialog;

    public CheckBoxConfirmListener(ToggleListener callback, CheckBox checkBox, Dialog dialog) {
        this.callback = callback;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The state is read on click, not at construction, so it reflects the user's last toggle.
        this.callback.onVisibilityChanged(this.checkBox.isChecked());
        this.dialog.dismiss();
    }
}
