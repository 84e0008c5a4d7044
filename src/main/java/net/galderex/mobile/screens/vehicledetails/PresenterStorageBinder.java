/*
 * Assigns an AccountRepository straight to a VehicleDetailsPresenter's accountStorage field.
 * Nothing here checks either argument for null.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.settings.model.AccountRepository;

public final class PresenterStorageBinder {
    public static void injectAccountStorage(VehicleDetailsPresenter presenter, AccountRepository storage) {
        presenter.accountStorage = storage;
    }
}
