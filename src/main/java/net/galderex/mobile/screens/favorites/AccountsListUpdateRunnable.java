/*
 * Replaces the search adapter's accounts with a freshly loaded list, sorts it by name and redraws.
 * It does this while holding the fragment's lock, the same lock the other search-adapter updaters
 * take.
 */
package net.galderex.mobile.screens.favorites;

import java.util.List;

final class AccountsListUpdateRunnable implements Runnable {

    private final SearchAccountsCallback callback;

    private final List accounts;

    AccountsListUpdateRunnable(SearchAccountsCallback callback, List accounts) {
        this.callback = callback;
        this.accounts = accounts;
    }

    @Override
    public void run() {
        synchronized (callback.fragment.lock) {
            callback.fragment.loadingLayout.showContent();
            // The list is set before sorting so that the sort acts on the new accounts.
            callback.fragment.searchAdapter.setAccounts(accounts);
            callback.fragment.searchAdapter.sortBy(SortType.NAME);
            callback.fragment.searchAdapter.notifyDataSetChanged();
        }
    }
}
