package net.galderex.mobile.screens.globalwar;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

/**
 * Presenter of the front info screen; supplies the account whose region picks the API language.
 */
public class FrontInfoPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    public FrontInfoPresenter() {
        super();
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Asks the repository on every call; no account is kept here.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
