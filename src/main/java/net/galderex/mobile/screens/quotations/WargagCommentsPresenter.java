/*
 * Presenter for the comments screen. Construction injects accountStorage, but getAccount ignores
 * that field and calls the static AccountRepository.loadAccount on every call.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class WargagCommentsPresenter extends RxPresenter<Object> {
    protected AccountRepository accountStorage;

    public WargagCommentsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
