/*
 * Presenter for the favorites screens: it is injected on construction and reads the stored account
 * snapshot fresh on each call.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class BaseFavoritePresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public BaseFavoritePresenter() {
        // inject presenter
        AssistantApp.getAppComponent().inject(this);
    }


    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    /**
     * Logged in means the freshly loaded snapshot carries an account id; nothing is cached between
     * calls, and the accountStorage field is not used here.
     */
    boolean isAccountLoggedIn() {
        return AccountRepository.loadAccount().hasAccountId();
    }
}
