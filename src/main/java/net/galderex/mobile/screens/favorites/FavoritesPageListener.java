/*
 * Called after players are removed from a favorites list. The empty state shows only on the drop
 * from one item to none, and the sort menu visibility is refreshed every time.
 */
package net.galderex.mobile.screens.favorites;

final class FavoritesPageListener implements OnItemRemovedListener {
    final BaseFavoritePlayersFragment fragment;

    FavoritesPageListener(BaseFavoritePlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemRangeRemoved(int previousCount, int newCount) {
        if ((previousCount == 1) && (newCount == 0)) {
            this.fragment.showEmptyState();
        }
        this.fragment.updateSortMenuVisibility();
    }
}
