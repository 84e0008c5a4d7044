/*
 * Reacts to a change in stored favorites. It reloads the favorite player ids into the fragment and
 * passes them to the adapter. It then reruns the search when the current query has at least three
 * characters.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.database.FavoritesManager;

final class DelayedSearchAction implements FavoritesChangeListener {

    final NewSearchPlayersFragment fragment;

    DelayedSearchAction(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFavoritesChanged() {
        fragment.friendIds = FavoritesManager.getFavoritePlayerIds();
        fragment.adapter.setFavorites(fragment.friendIds);
        if (fragment.searchView.getQuery().length() >= 3) {
            fragment.searchPlayers(fragment.searchView.getQuery().toString());
        }
    }
}
