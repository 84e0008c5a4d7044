/*
 * Removes a favorite clan for the adapter's account through FavoritesManager on a separate thread;
 * both ids are read when run starts.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.database.FavoritesManager;

final class RemoveFavoriteThread extends Thread {
    final FavoriteToggleListener toggleListener;

    RemoveFavoriteThread(FavoriteToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public final void run() {
        FavoritesManager.removeFavoriteClan(this.toggleListener.clanId, this.toggleListener.adapter.accountId);
    }
}
