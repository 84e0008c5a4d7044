/*
 * Marks the clan data as not loaded and starts the group data load again, so the clan part is
 * fetched anew.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class ClanClearedCallback implements Action1 {
    private final BestPlayersFragment fragment;

    ClanClearedCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        fragment.clanLoaded = false;
        BestPlayersFragment.loadGroupsData(fragment);
    }
}
