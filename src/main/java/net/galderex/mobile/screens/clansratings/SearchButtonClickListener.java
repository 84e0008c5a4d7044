/*
 * Search button handler that logs a "clanrating_search" screen view with the analytics
 * broadcaster, then starts SearchClansForRatingActivity from the fragment's activity.
 */
package net.galderex.mobile.screens.clansratings;

import android.content.Intent;
import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;

final class SearchButtonClickListener implements View.OnClickListener {
    final ClansRatingsFragment fragment;

    SearchButtonClickListener(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsBroadcaster.getInstance().logScreen("clanrating_search");
        Intent toSearch = new Intent(fragment.getActivity(), SearchClansForRatingActivity.class);
        fragment.startActivity(toSearch);
    }
}
