/*
 * Static injection helper that stores the given account repository in a
 * VehicleStatisticsPresenter's accountStorage field.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.settings.model.AccountRepository;

public final class VehicleStatisticsPresenterInjector {
    public static void injectAccountStorage(VehicleStatisticsPresenter instance, AccountRepository accountRepository) {
        instance.accountStorage = accountRepository;
    }
}
