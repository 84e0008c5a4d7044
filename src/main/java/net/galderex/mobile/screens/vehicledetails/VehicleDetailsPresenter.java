/*
 * Presenter for vehicle details: the constructor injects its dependencies through the app
 * component, and getAccount loads the current account snapshot from AccountRepository on each
 * call.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.mvp.presenter.RxPresenter;

public class VehicleDetailsPresenter extends RxPresenter<Object> {

    public VehicleDetailsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    protected AccountRepository accountStorage;

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

}
