/*
 * Replaces the adapter's account map with a loaded non-empty map and redraws the list only once
 * the ratings are loaded. An empty map shows the loading layout's exception view with no throwable
 * instead.
 */
package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;

final class CacheLoadCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    CacheLoadCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        Map accounts = (Map) result;
        if (!accounts.isEmpty()) {
            // Clearing first leaves the adapter with exactly the loaded accounts and drops entries
            // from an earlier load.
            fragment.adapter.accounts.clear();
            fragment.adapter.accounts.putAll(accounts);
            if (BestPlayersFragment.isRatingLoaded(fragment)) {
                fragment.updateList();
            }
        } else {
            fragment.loadingLayout.showException(null, true, null);
        }
    }
}
