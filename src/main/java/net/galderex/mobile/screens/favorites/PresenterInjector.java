/*
 * Sets the account storage on a NewSearchPlayersPresenter by assigning its field directly.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.settings.model.AccountRepository;

public final class PresenterInjector {

    public static void injectAccountStorage(NewSearchPlayersPresenter presenter, AccountRepository accountStorage) {
        presenter.accountStorage = accountStorage;
    }
}
