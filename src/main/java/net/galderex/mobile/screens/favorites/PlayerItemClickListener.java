package net.galderex.mobile.screens.favorites;

import android.view.View;

/**
 * Отклик на нажатие элемента списка.
 */
final class PlayerItemClickListener implements View.OnClickListener {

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
    PlayerItemClickListener(final FavoritePlayersAdapter2 favoritePlayersAdapter, final PlayerEntry playerEntry) {
        this.adapter = favoritePlayersAdapter;
        this.item = playerEntry;
    }

    @Override
    public final void onClick(final View v) {
        // Clicks do nothing when no click listener is set.
        if (adapter.clickListener != null) {
            adapter.clickListener.onPlayerClick(item.accountId, item.nickname);
        }
    }
}
