/*
 * On each event, reloads the top players list when rankFilterId is already set; otherwise it loads
 * the ratings dates first, which set it.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class RatingsRefreshAction implements Action1<Object> {
    final BestPlayersFragment fragment;

    RatingsRefreshAction(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        if (fragment.rankFilterId != null) {
            fragment.loadTopPlayersRatings();
        } else {
            BestPlayersFragment.loadRatingsDates(fragment);
        }
    }
}
