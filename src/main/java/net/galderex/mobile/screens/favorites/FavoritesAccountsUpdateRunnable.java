/*
 * Gives the fragment's accounts list to its players adapter, sorts it by the fragment's current
 * sort mode and refreshes the sort menu's visibility, all under the fragment's lock. The accounts
 * are read when the runnable runs, not when it is posted.
 */
package net.galderex.mobile.screens.favorites;

final class FavoritesAccountsUpdateRunnable implements Runnable {

    private final FavoritesCallback callback;

    FavoritesAccountsUpdateRunnable(FavoritesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (callback.fragment.lock) {
            callback.fragment.playersAdapter.setAccounts(callback.fragment.accounts);
            callback.fragment.playersAdapter.sortBy(callback.fragment.sortMode);
            callback.fragment.updateSortMenuVisibility();
        }
    }
}
