/*
 * Presenter for the provinces filter screen that only injects an AccountRepository through the
 * application component when it is constructed.
 */
package net.galderex.mobile.screens.globalwar;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;

/**
 * Global war provinces filter presenter.
 */
public class ProvincesFilterPresenter extends RxPresenter<Object> {

    @Inject
    public AccountRepository accountStorage;

    public ProvincesFilterPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

}
