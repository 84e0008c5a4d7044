/*
 * Presenter for the feedback screen. It gets its dependencies from the app component in onCreate
 * and hands the fragment the stored account, whose region chooses the help-desk page.
 */
package net.galderex.mobile.screens.feedback;

import android.os.Bundle;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.mvp.presenter.RxPresenter;

public class FeedbackPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Reads through the static AccountRepository.loadAccount rather than through the injected
     * accountStorage field.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
