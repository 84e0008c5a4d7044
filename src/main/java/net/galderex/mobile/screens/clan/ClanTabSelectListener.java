/*
 * When a tab is chosen, this highlights it and refreshes the Elo rating for the ClanTab whose
 * ordinal equals the selected index.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.util.OnSelectionListener;

final class ClanTabSelectListener implements OnSelectionListener {

    final ClanSummaryFragment2 fragment;

    ClanTabSelectListener(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onIndexSelected(final int index) {
        fragment.highlightTab(index);
        fragment.updateEloRating(ClanTab.values()[index]);
    }
}
