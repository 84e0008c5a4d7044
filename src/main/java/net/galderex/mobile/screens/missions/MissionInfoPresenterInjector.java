package net.galderex.mobile.screens.missions;

import net.galderex.mobile.settings.model.AccountRepository;

/**
 * Injects the account storage into the presenter.
 */
public final class MissionInfoPresenterInjector {

    /**
     * Sets the presenter's account storage field directly.
     */
    public static void injectAccountStorage(MissionInfoPresenter target, AccountRepository accountStorage) {
        target.accountStorage = accountStorage;
    }
}
