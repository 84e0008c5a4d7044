/*
 * Handles the star button of one clan row. It flips the clan's membership in the adapter's shared
 * favoriteIds set, starts an AddFavoriteThread or RemoveFavoriteThread for the database, then sets
 * the button's selected state. The in-memory set changes at once, without waiting for the thread.
 * When unfavoriting with removeOnUnfavorite true, the clan also leaves the adapter's list.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

import wgn.api.wotobject.Clan;

final class FavoriteToggleListener implements View.OnClickListener {
    final ClanListAdapter adapter;

    final long clanId;

    final Clan clan;

    final ClanViewHolder holder;

    FavoriteToggleListener(ClanListAdapter adapter, long clanId, Clan clan, ClanViewHolder holder) {
        this.adapter = adapter;
        this.clanId = clanId;
        this.clan = clan;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // New favorite state of the clan
        boolean isFavorite = !this.adapter.favoriteIds.contains(Long.valueOf(this.clanId));
        if (isFavorite) {
            // Update database
            new AddFavoriteThread(this).start();
            // Update list
            this.adapter.favoriteIds.add(Long.valueOf(this.clanId));
        } else {
            // Update database
            new RemoveFavoriteThread(this).start();
            // Update list
            this.adapter.favoriteIds.remove(Long.valueOf(this.clanId));
            // Notify fragment
            if (this.adapter.removeOnUnfavorite) {
                if (this.adapter.changeListener != null) {
                    // Counts are taken before the removal, so with 3 clans the listener receives
                    // (3, 2).
                    this.adapter.changeListener.onListOfFavoriteClansChanged(adapter.clans.size() , adapter.clans.size() - 1);
                }
                // Remove from adapter
                this.adapter.clans.remove(this.clan);
                this.adapter.notifyDataSetChanged();
            }
        }
        // Change button view
        this.holder.favoriteButton.setSelected(isFavorite);
    }
}
