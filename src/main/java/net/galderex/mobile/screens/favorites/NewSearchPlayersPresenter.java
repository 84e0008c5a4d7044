/*
 * Presenter for NewSearchPlayersFragment. The constructor injects dependencies from the app
 * component. getAccount reads the account through the static AccountRepository.loadAccount on
 * every call, not through the injected accountStorage field.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class NewSearchPlayersPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public NewSearchPlayersPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
