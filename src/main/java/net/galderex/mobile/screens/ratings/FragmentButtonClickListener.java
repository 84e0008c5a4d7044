/*
 * Opens the group selection dialog when the button is clicked, handing the clicked view to the
 * fragment's static helper.
 */
package net.galderex.mobile.screens.ratings;

import android.view.View;

final class FragmentButtonClickListener implements View.OnClickListener {
    private final BestPlayersFragment fragment;

    FragmentButtonClickListener(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BestPlayersFragment.showGroupDialog(fragment, v);
    }
}
