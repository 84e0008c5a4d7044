/*
 * Opens the sort dialog of a BaseFavoritePlayersFragment, passing it the clicked view, and logs a
 * players_sort screen event through AnalyticsBroadcaster.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;

final class SortClickListener implements View.OnClickListener {

    final BaseFavoritePlayersFragment fragment;

    SortClickListener(BaseFavoritePlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseFavoritePlayersFragment.showSortDialog(fragment, v);
        AnalyticsBroadcaster.getInstance().logScreen("players_sort");
    }
}
