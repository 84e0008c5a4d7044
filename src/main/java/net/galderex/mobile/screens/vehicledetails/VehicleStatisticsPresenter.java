/*
 * Gives the statistics fragment the current account: getAccount reads a fresh AccountSnapshot from
 * AccountRepository on each call. The constructor injects dependencies through the app component.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class VehicleStatisticsPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public VehicleStatisticsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
