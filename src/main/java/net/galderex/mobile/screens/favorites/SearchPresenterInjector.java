/*
 * Sets the account repository on a search presenter by writing its accountStorage field. Each call
 * replaces the earlier value.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.settings.model.AccountRepository;

/**
 * Подключение зависимостей.
 */
public final class SearchPresenterInjector {

    public static void injectAccountStorage(final BaseSearchPresenter presenter, final AccountRepository storage) {
        presenter.accountStorage = storage;
    }

}
