/*
 * Closes the chronicle help popup it was given when the attached view is clicked. It keeps no
 * other state.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

final class ChronicleHelpDismissListener implements View.OnClickListener {

    private final ChronicleHelpPopup popup;

    ChronicleHelpDismissListener(ChronicleHelpPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
