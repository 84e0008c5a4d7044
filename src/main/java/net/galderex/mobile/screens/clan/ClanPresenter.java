/*
 * Presenter for the clan fragment, built the same way as BaseClanPresenter: its repository field
 * is injected at construction and getAccount loads the stored account snapshot.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class ClanPresenter extends RxPresenter<Object> {
    public AccountRepository accountStorage;

    public ClanPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
