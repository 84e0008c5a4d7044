/*
 * Gives the province screen the current account. The constructor injects dependencies through the
 * app component, and getAccount loads the account snapshot through AccountRepository's static
 * method rather than through the injected field.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

/**
 * Presenter for province screen.
 */
public class ProvincePresenter extends RxPresenter<Object> {
    public AccountRepository accountStorage;

    public ProvincePresenter() {
        super();
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
