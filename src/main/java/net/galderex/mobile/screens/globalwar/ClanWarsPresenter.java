/*
 * Presenter for the clan wars screen. It gets its dependencies from the app component as soon as
 * it is constructed and gives the fragment the current account.
 */
package net.galderex.mobile.screens.globalwar;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.mvp.presenter.RxPresenter;

public class ClanWarsPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public ClanWarsPresenter() {
        super();

        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Reads through the static AccountRepository.loadAccount rather than through the injected
     * field.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
