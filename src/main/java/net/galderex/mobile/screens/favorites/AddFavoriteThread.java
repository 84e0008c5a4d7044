/*
 * Adds a favorite clan for the adapter's account through FavoritesManager on a separate thread;
 * both ids are read when run starts.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.database.FavoritesManager;

final class AddFavoriteThread extends Thread {
    final FavoriteToggleListener toggleListener;

    AddFavoriteThread(FavoriteToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public final void run() {
        FavoritesManager.addFavoriteClan(this.toggleListener.clanId, this.toggleListener.adapter.accountId);
    }
}
