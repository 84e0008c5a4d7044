/*
 * Supplies the frags tab with the current account: the constructor injects dependencies through
 * the app component, getAccount loads an account snapshot, and getToken reads the access token
 * from a freshly loaded snapshot's chat state.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.mvp.presenter.RxPresenter;

public class VehicleFragsPresenter extends RxPresenter<Object> {

    public VehicleFragsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    protected AccountRepository accountStorage;

    String getToken() {
        return AccountRepository.loadAccount().chatState.accessToken;
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

}
