/*
 * Receives the overall top players list. A non-empty list is added to the overall ratings, and its
 * account ids are collected. The overall part is then marked loaded, and the group data load
 * starts. An empty list shows the error state.
 */
package net.galderex.mobile.screens.ratings;

import java.util.List;

import rx.functions.Action1;

final class PlayersLoadedCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    PlayersLoadedCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        List players = (List) result;
        if (!players.isEmpty()) {
            // Players and ids are appended to whatever these lists already hold.
            fragment.overallRatings.addAll(players);
            fragment.allIds.addAll(BestPlayersFragment.toAccountIds(players));
            BestPlayersFragment.markOverallLoaded(fragment);
            BestPlayersFragment.loadGroupsData(fragment);
        } else {
            fragment.loadingLayout.showException(null, true, null);
        }
    }
}
