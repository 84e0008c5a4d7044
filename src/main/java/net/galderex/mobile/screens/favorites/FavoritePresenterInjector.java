/*
 * Sets the account repository on a favorites presenter by writing its accountStorage field
 * directly. Each call overwrites the previous value.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.settings.model.AccountRepository;

/**
 * Подключение зависимостей.
 */
public final class FavoritePresenterInjector {

    public static void injectAccountStorage(final BaseFavoritePresenter presenter, final AccountRepository storage) {
        presenter.accountStorage = storage;
    }

}
