/*
 * Presenter for search screens: it is injected on construction and returns the stored account
 * snapshot.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class BaseSearchPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public BaseSearchPresenter() {
        // inject presenter
        AssistantApp.getAppComponent().inject(this);
    }


    /**
     * Reads the stored account each time rather than through the injected field.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }


}
