/*
 * Routes the account, statistics and clan-member results for the search screen into runnables.
 * These update the search adapter through the fragment's postRunnable. A failure to load accounts
 * shows a generic error directly.
 */
package net.galderex.mobile.screens.favorites;

import java.util.List;
import java.util.Map;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

final class SearchAccountsCallback implements AccountsLoadCallback {

    final SearchPlayersFragment fragment;

    SearchAccountsCallback(SearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccountsFailed() {
        fragment.showError((Throwable) null);
    }

    @Override
    public void onAccountsLoaded(List<WotAccount> accounts) {
        fragment.postRunnable(new AccountsListUpdateRunnable(this, accounts));
    }

    @Override
    public void onClanMembersFailed() {
    }

    @Override
    public void onStatisticsLoaded(Map<Long, WotAccount> updatedStatistics) {
        fragment.postRunnable(new StatisticsUpdateRunnable(this, updatedStatistics));
    }

    @Override
    public void onClanMembersLoaded(Map<Long, ClanMember> members) {
        fragment.postRunnable(new ClanMembersUpdateRunnable(this, members));
    }
}
