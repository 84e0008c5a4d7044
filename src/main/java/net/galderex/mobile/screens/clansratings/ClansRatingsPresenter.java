/*
 * Presenter for the clans ratings screen: its constructor has the app component inject it, and
 * getAccount loads the current account snapshot from AccountRepository each time it is called.
 */
package net.galderex.mobile.screens.clansratings;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class ClansRatingsPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    public ClansRatingsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
