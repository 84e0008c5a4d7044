/*
 * Toggles a player's favorite state from the row's star icon, keeping the stored favorites, the
 * adapter's favoriteIds set and its three entry lists in step. Adding stores the id, marks the
 * entry FAVORITE and moves it into the sorted matched block at the top. Removing deletes the
 * stored id, marks the entry REGULAR, drops it from every list and then notifies changeListener.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

import net.galderex.mobile.database.FavoritesManager;

/**
 * Обработчик нажатия на значок избранного.
 */
final class FavoriteToggleListener3 implements View.OnClickListener {

    private final FavoritePlayersAdapter2 adapter;

    /**
     * Текущий элемент списка.
     */
    private final PlayerEntry item;

    /**
     * Конструктор.
     * @param favoritePlayersAdapter родительский адаптер.
     * @param playerEntry текущий элемент списка.
     */
    FavoriteToggleListener3(final FavoritePlayersAdapter2 favoritePlayersAdapter, final PlayerEntry playerEntry) {
        this.adapter = favoritePlayersAdapter;
        this.item = playerEntry;
    }

    @Override
    public final void onClick(final View v) {
        final long accountId = item.accountId;
        // The state is read from favoriteIds rather than from the view, so it agrees with what
        // relationOf uses.
        final boolean selected = !adapter.favoriteIds.contains(accountId);

        if (selected) {
            FavoritesManager.addFavoritePlayer(accountId);
            adapter.favoriteIds.add(accountId);

            item.relation = PlayerRelation2.FAVORITE;

            // The matched block and the item are taken out of shownEntries before the block is
            // rebuilt, so the item is not listed twice once it joins matchedEntries.
            adapter.shownEntries.removeAll(adapter.matchedEntries);
            adapter.shownEntries.remove(item);

            adapter.allEntries.add(item);
            adapter.matchedEntries.add(item);

            PlayersSorter.sort(adapter.allEntries, SortType.NAME);
            PlayersSorter.sort(adapter.matchedEntries, SortType.NAME);

            adapter.shownEntries.addAll(0, adapter.matchedEntries);

            adapter.notifyDataSetChanged();
        } else {
            FavoritesManager.removeFavoritePlayer(accountId);
            adapter.favoriteIds.remove(accountId);

            item.relation = PlayerRelation2.REGULAR;

            // Removal takes the entry out of every list, so an unfavorited player leaves the list
            // instead of staying as a regular row.
            adapter.shownEntries.remove(item);
            adapter.matchedEntries.remove(item);
            adapter.allEntries.remove(item);

            adapter.notifyDataSetChanged();

            if (adapter.changeListener != null) {
                adapter.changeListener.onFavoritesChanged();
            }
        }

        // Sets the tapped icon's selected state directly to the new favorite state.
        v.setSelected(selected);
    }
}
