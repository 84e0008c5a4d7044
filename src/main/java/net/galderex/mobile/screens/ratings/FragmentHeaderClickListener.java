/*
 * Opens the period selection dialog when the header is clicked, handing the clicked view to the
 * fragment's static helper.
 */
package net.galderex.mobile.screens.ratings;

import android.view.View;

final class FragmentHeaderClickListener implements View.OnClickListener {
    private final BestPlayersFragment fragment;

    FragmentHeaderClickListener(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BestPlayersFragment.showPeriodDialog(fragment, v);
    }
}
