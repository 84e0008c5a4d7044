/*
 * Pushes a freshly loaded clan-member map into the search adapter and redraws it. It holds the
 * fragment's lock, which it shares with the other search-adapter updaters.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Map;

final class ClanMembersUpdateRunnable implements Runnable {

    private final SearchAccountsCallback callback;

    private final Map clanMembers;

    ClanMembersUpdateRunnable(SearchAccountsCallback callback, Map clanMembers) {
        this.callback = callback;
        this.clanMembers = clanMembers;
    }

    @Override
    public void run() {
        synchronized (callback.fragment.lock) {
            callback.fragment.searchAdapter.setClanMembers(clanMembers);
            callback.fragment.searchAdapter.notifyDataSetChanged();
        }
    }
}
