/*
 * Receives the clan ratings list for the best-clans screen and copies it into the fragment's
 * adapter. It then starts loading clan details for the first page of at most 30 clan ids. A null
 * or empty list shows an error instead.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.List;

import rx.functions.Action1;

final class BestClansClanListHandler implements Action1<Object> {
    final BestClansFragment fragment;

    BestClansClanListHandler(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object response) {
        // The response is stored before the check, so clanRatingsList also takes a null or empty
        // result.
        fragment.clanRatingsList = (List) response;
        if (fragment.clanRatingsList == null || fragment.clanRatingsList.isEmpty()) {
            fragment.loadingView.showException(null, true, null);
        } else {
            fragment.adapter.ratings.clear();
            fragment.adapter.ratings.addAll(fragment.clanRatingsList);
            fragment.clanIds = BestClansFragment.extractClanIds(fragment.clanRatingsList);
            // Resetting to 0 restarts the scroll listener's duplicate-request guard for the new
            // list.
            fragment.expectedCount = 0;
            // For example, 45 ids request 30 and 12 ids request 12.
            int count = (fragment.clanIds.size() > 30) ? 30 : fragment.clanIds.size();
            fragment.loadClans(fragment.clanIds.subList(0, count));
        }
    }
}
