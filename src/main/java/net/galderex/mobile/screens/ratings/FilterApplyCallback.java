package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;

/**
 * Copies clan members into the adapter and redraws the list of the current group.
 */
final class FilterApplyCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    FilterApplyCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        Map clanMembers = (Map) result;
        fragment.adapter.clanMembers.clear();
        fragment.adapter.clanMembers.putAll(clanMembers);
        // While loading, the list is not redrawn; the members are still stored for later use.
        if (fragment.loadingLayout.isLoading()) {
            return;
        }
        fragment.updateList();
    }
}
