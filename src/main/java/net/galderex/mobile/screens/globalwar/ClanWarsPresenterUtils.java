/*
 * Writes the given account repository straight into a presenter's accountStorage field from
 * outside that class.
 */
package net.galderex.mobile.screens.globalwar;

import net.galderex.mobile.settings.model.AccountRepository;

public final class ClanWarsPresenterUtils {
    public static void setAccountStorage(ClanWarsPresenter presenter, AccountRepository accountStorage) {
        presenter.accountStorage = accountStorage;
    }
}
