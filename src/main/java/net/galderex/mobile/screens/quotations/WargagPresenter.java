/*
 * Presenter whose dependencies are injected from the app component at construction; getAccount
 * hands the fragment an account snapshot through the static AccountRepository.loadAccount.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.mvp.presenter.RxPresenter;

public class WargagPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public WargagPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

}
