/*
 * Click handler for a Pinview. It focuses the first empty field and shows the keyboard; when no
 * field is empty it focuses the last field. After either case it passes the click on to the
 * Pinview's own click listener, if one is set.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class PinViewClickListener implements View.OnClickListener {

    final Pinview pinView;

    PinViewClickListener(Pinview pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void onClick(View v) {
        // Search for empty field
        boolean empty = false;
        // Fields are checked in list order, so the leftmost empty field wins.
        for (PinViewEditText currentPin : pinView.editTextList) {
            if (currentPin.length() == 0) {
                empty = true;
                currentPin.requestFocus();
                pinView.showKeyboard();
                break;
            }
        }
        // With an empty list no field gets focus, but the click is still forwarded.
        if (!empty && pinView.editTextList.size() > 0) {
            pinView.editTextList.get(pinView.editTextList.size() - 1).requestFocus();
        }

        if (pinView.clickListener != null) {
            pinView.clickListener.onClick(pinView);
        }
    }

}
