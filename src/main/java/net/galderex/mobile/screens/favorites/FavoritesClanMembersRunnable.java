/*
 * Saves the loaded clan-member map on the fragment. Then, under the fragment's lock, it gives the
 * map to the players adapter, redraws and switches the loading layout to content.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Map;

final class FavoritesClanMembersRunnable implements Runnable {

    private final FavoritesCallback callback;

    private final Map clanMembers;

    FavoritesClanMembersRunnable(FavoritesCallback callback, Map clanMembers) {
        this.callback = callback;
        this.clanMembers = clanMembers;
    }

    @Override
    public void run() {
        // This field write happens outside the lock; only the adapter and layout updates below are
        // guarded.
        callback.fragment.clanMembers = clanMembers;
        synchronized (callback.fragment.lock) {
            callback.fragment.playersAdapter.setClanMembers(callback.fragment.clanMembers);
            callback.fragment.playersAdapter.notifyDataSetChanged();
            callback.fragment.loadingLayout.showContent();
        }
    }
}
