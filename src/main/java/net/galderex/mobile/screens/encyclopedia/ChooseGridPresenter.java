/*
 * Presenter bound to the choose-grid fragment, whose constructor injects its dependencies from the
 * app component and whose getAccount loads the account through the repository.
 */
package net.galderex.mobile.screens.encyclopedia;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.mvp.presenter.RxPresenter;

public class ChooseGridPresenter extends RxPresenter<Object> {
    public AccountRepository accountStorage;

    public ChooseGridPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
