/*
 * Gives VehicleAchievementsFragment the signed-in account. The constructor asks the app component
 * to inject this presenter, and getAccount loads a fresh snapshot from AccountRepository's static
 * method on every call.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

/**
 * Presenter for {@link VehicleAchievementsFragment}.
 */
public class VehicleAchievementsPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public VehicleAchievementsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
