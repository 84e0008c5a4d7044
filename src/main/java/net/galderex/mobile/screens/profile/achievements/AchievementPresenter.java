/*
 * Presenter whose fields are injected from the app component at construction and which reads the
 * current account snapshot on request.
 */
package net.galderex.mobile.screens.profile.achievements;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

/**
 * Класс получения данных из аккаунта пользователя. 
 */
public class AchievementPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;
    {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Reads a fresh snapshot on each call; the fragment uses its account ID and region.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

}
