/*
 * Handles a tap on a selectable choice row: reports the row's position to the adapter's listener
 * unless it is already the selected one, then closes the adapter's dialog.
 */
package net.galderex.mobile.util;

import android.view.View;

final class ChoiceClickListener implements View.OnClickListener {
    final ChoiceListAdapter owner;
    final boolean checked;
    final int position;

    ChoiceClickListener(ChoiceListAdapter owner, boolean checked, int position) {
        this.owner = owner;
        this.checked = checked;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clicking the already selected item only closes the dialog.
        if (!checked) {
            owner.listener.onItemSelected(position);
        }

        // Dismissal happens for both new and repeated selections, so any tap on a selectable row
        // closes the list.
        owner.dialog.dismiss();
    }
}
