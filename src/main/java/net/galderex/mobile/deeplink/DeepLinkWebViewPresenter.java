/*
 * Supplies the deep-link web view with the current account, whose region DeepLinkWebViewClient
 * uses to pick a sign-in host.
 */
package net.galderex.mobile.deeplink;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.screens.BasePresenter;

public class DeepLinkWebViewPresenter extends BasePresenter {

    public AccountRepository accountStorage;

    public DeepLinkWebViewPresenter() {
        // Binds to inject(DeepLinkWebViewPresenter), not inject(BasePresenter), being the more
        // specific overload.
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }
}
