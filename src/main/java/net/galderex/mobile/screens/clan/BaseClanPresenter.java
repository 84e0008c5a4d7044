/*
 * Presenter for the clan screens whose constructor asks the application component to inject its
 * AccountRepository field; getAccount returns the stored account snapshot through the static
 * AccountRepository.loadAccount call.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class BaseClanPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    public BaseClanPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
