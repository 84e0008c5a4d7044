/*
 * Supplies the API URL and application key from the region of the saved account. The account is
 * loaded again on every call, so a changed region applies to later requests.
 */
package net.galderex.mobile.api.request;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;

import wgn.api.provider.ConfigProvider;

/**
 * {@link ConfigProvider} that provides the API url and application id for {@link ApiBuilder}.
 */
public final class AppConfigProvider implements ConfigProvider {

    public AccountRepository settings;

    public AppConfigProvider() {
        // The app component must be set up before any builder is created.
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public final String getUrl() {
        return AccountRepository.loadAccount().region.getApiUrl();
    }

    @Override
    public final String getAppId() {
        return AccountRepository.loadAccount().region.getAppKey();
    }
}
