/*
 * Opens the comparison fragment's configuration menu whenever the attached view is clicked; the
 * clicked view itself is never read.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final CompareEncyclopediaFragment fragment;

    ClearClickListener(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.configMenu.show();
    }
}
