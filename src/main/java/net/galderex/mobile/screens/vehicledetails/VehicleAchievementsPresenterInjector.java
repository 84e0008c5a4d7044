/*
 * Static injection helper that assigns the given account repository to a
 * VehicleAchievementsPresenter's accountStorage field.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.settings.model.AccountRepository;

public final class VehicleAchievementsPresenterInjector {
    public static void injectAccountStorage(VehicleAchievementsPresenter instance, AccountRepository accountRepository) {
        instance.accountStorage = accountRepository;
    }
}
