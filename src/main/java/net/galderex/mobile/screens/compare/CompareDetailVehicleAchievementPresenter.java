/*
 * Presenter bound to the vehicle achievement comparison fragment, which calls getAccount for the
 * access token of its per-account requests.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class CompareDetailVehicleAchievementPresenter extends RxPresenter<Object> {


    public AccountRepository accountStorage;

    public CompareDetailVehicleAchievementPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Loads the snapshot through the static repository call on each use.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
