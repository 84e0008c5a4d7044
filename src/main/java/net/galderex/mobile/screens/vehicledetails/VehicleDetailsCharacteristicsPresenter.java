/*
 * Supplies an account snapshot. The constructor requests injection from the app component, and
 * getAccount reads a new snapshot through AccountRepository's static method each time it is
 * called.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class VehicleDetailsCharacteristicsPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    public VehicleDetailsCharacteristicsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
