/*
 * Assigns the given account repository straight to the presenter's public accountStorage field.
 */
package net.galderex.mobile.screens.ratings;

import net.galderex.mobile.settings.model.AccountRepository;

public final class PresenterStorageInjector {
    public static void injectAccountStorage(BestPlayersPresenter presenter, AccountRepository accountStorage) {
        presenter.accountStorage = accountStorage;
    }
}
