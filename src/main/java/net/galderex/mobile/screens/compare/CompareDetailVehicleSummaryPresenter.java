/*
 * Presenter for the vehicle summary comparison, injected by the app component on construction; it
 * supplies the current account whose access token the fragment's requests carry.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class CompareDetailVehicleSummaryPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    public CompareDetailVehicleSummaryPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

}
