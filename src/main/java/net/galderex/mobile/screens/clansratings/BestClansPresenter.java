/*
 * Presenter for the best clans screen: its constructor has the app component inject it, and
 * getAccount reads the current account snapshot from AccountRepository on every call.
 */
package net.galderex.mobile.screens.clansratings;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class BestClansPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    public BestClansPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
