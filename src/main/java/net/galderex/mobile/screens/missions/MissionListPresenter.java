package net.galderex.mobile.screens.missions;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

/**
 * Gives the missions list screen access to the stored account and its access token.
 */
public class MissionListPresenter extends RxPresenter<Object> {

    protected AccountRepository accountStorage;

    public MissionListPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Both getAccount and getToken read the account from AccountRepository, not from
     * accountStorage.
     */
    AccountSnapshot getAccount() {
        // Loads the account again on every call, so each caller sees the current login state.
        return AccountRepository.loadAccount();
    }

    String getToken() {
        AccountSnapshot account = getAccount();
        // The token is null when the account has no chat state.
        return account.chatState != null ? account.chatState.accessToken : null;
    }
}
