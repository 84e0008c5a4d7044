/*
 * Click handler that closes the given FilterPopupWindow through its dismiss method, whichever view
 * it is attached to.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final FilterPopupWindow dialog;

    DismissClickListener(FilterPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
