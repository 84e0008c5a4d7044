/*
 * Presenter for the best-players screen. Its constructor has the application component inject its
 * dependencies. getAccount hands back the account snapshot returned by a static repository load.
 */
package net.galderex.mobile.screens.ratings;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class BestPlayersPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public BestPlayersPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
