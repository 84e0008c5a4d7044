/*
 * Receives load results for the favorites screen and turns each into an update on the fragment.
 * Account results, clan results and account failures are posted as runnables. A clan failure
 * updates the adapter and the loading layout directly.
 */
package net.galderex.mobile.screens.favorites;

import java.util.List;
import java.util.Map;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

final class FavoritesCallback implements PlayersLoadCallback {

    final BaseFavoritePlayersFragment fragment;

    FavoritesCallback(BaseFavoritePlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccountsFailed() {
        fragment.postRunnable(new FavoritesLoadFailedRunnable(this));
    }

    @Override
    public void onAccountsLoaded(List<WotAccount> accounts) {
        // Stored on the fragment before posting, because FavoritesAccountsUpdateRunnable reads
        // this field when it runs.
        fragment.accounts = accounts;
        fragment.postRunnable(new FavoritesAccountsUpdateRunnable(this));
    }

    @Override
    public void onClanMembersFailed() {
        fragment.playersAdapter.notifyDataSetChanged();
        fragment.loadingLayout.showContent();
    }

    @Override
    public void onClanMembersLoaded(Map<Long, ClanMember> members) {
        fragment.postRunnable(new FavoritesClanMembersRunnable(this, members));
    }
}
