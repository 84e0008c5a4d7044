/*
 * Forwards a tap on a player row to the adapter's click listener with that row's account id and
 * nickname. Nothing happens when no listener is set.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

final class PlayerRowClickListener implements View.OnClickListener {
    final FavoritePlayersAdapter adapter;
    final PlayerItem item;

    PlayerRowClickListener(FavoritePlayersAdapter adapter, PlayerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        // it may be null if the adapter was created without listener
        if (adapter.clickListener != null) {
            adapter.clickListener.onPlayerClick(item.accountId, item.nickname);
        }
    }
}
