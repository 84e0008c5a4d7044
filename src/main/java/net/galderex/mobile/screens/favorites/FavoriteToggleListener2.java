/*
 * Toggles one row's favorite state when its star is clicked. It updates persistent storage through
 * FavoritesManager, the adapter's in-memory favorite set and the row's relation, then sets the
 * clicked view's selected state to match. In removable mode, unfavoriting also drops the row from
 * the adapter, informs the remove listener and refreshes the list.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

import net.galderex.mobile.database.FavoritesManager;

final class FavoriteToggleListener2 implements View.OnClickListener {
    final FavoritePlayersAdapter adapter;
    final PlayerItem item;

    FavoriteToggleListener2(FavoritePlayersAdapter adapter, PlayerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        final long accountId = item.accountId;
        // Membership in the adapter's set, not the row's relation, decides whether this click adds
        // or removes.
        final boolean shouldSet = !adapter.favoriteIds.contains(accountId);
        if (shouldSet) {
            // add to favorites
            FavoritesManager.addFavoritePlayer(accountId);
            adapter.favoriteIds.add(accountId);
            item.relation = PlayerRelation.FAVORITE;
        } else {
            // remove from favorites
            FavoritesManager.removeFavoritePlayer(accountId);
            adapter.favoriteIds.remove(accountId);
            item.relation = PlayerRelation.REGULAR;
            if (adapter.removable) {
                // The size is taken before removal because the listener is given the counts from
                // before and after.
                final int itemCount = adapter.items.size();
                // player is removed from favorites and adapter is set to
                // "removable favorites" mode - adjust content on place
                adapter.items.remove(item);
                if (adapter.removeListener != null) {
                    // The arguments follow OnItemRemovedListener's documented meaning, the count
                    // before and the count after removal. With 5 rows this passes (5, 4).
                    adapter.removeListener.onItemRangeRemoved(itemCount, itemCount - 1);
                }
                adapter.notifyDataSetChanged();
            }
        }
        v.setSelected(shouldSet);
    }
}
