package net.galderex.mobile.screens.favorites;

import java.util.List;

/**
 * Загружает данные по аккаунтам в отдельном потоке.
 */
final class FavoritePlayersReloadThread extends Thread {

    /**
     * Экран избранных аккаунтов.
     */
    private final BaseFavoritePlayersFragment fragment;

    /**
     * Список идентификаторов аккаунтов.
     */
    private final List accountIds;

    /**
     * Конструктор.
     *
     * @param fragment экран избранных аккаунтов.
     * @param accountIds список идентификаторов аккаунтов.
     */
    FavoritePlayersReloadThread(final BaseFavoritePlayersFragment fragment, final List accountIds) {
        // The list is stored as given, so later changes to it by the caller are seen when the
        // thread runs.
        this.fragment = fragment;
        this.accountIds = accountIds;
    }

    @Override
    public void run() {
        // Runs on this background thread, not the UI thread, so loadAccountsInfo must not touch
        // views directly.
        BaseFavoritePlayersFragment.loadAccounts(fragment, accountIds);
    }
}
