package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;

/**
 * Copies clan members into the adapter and filters rows by the current scope.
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
        // While loading, the filter is skipped; the members are still stored for later use.
        if (fragment.loadingLayout.isLoading()) {
            return;
        }
        switch (fragment.scope) {
            case ALL:
                // A null id list means no filter, so all rows are shown.
                fragment.adapter.updateItems(null);
                break;
            case FRIENDS:
                fragment.adapter.updateItems(fragment.friendIds);
                break;
            case CLAN:
                fragment.adapter.updateItems(fragment.clanMemberIds);
                break;
        }
    }
}
