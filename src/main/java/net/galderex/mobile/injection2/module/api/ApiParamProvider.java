/*
 * Supplies the network layer's request parameters (API base URL, app key, realm code and base URL)
 * from the stored account's region. Every value is derived from the region on each call, so
 * switching region changes later requests without rebuilding this provider.
 */
package net.galderex.mobile.injection2.module.api;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.settings.model.AccountRepository;

import network.interceptor.ParamProvider;

/**
 * The implementation of {@link network.interceptor.ParamProvider} which reads its values from the current {@link AccountRepository} state.
 */
public final class ApiParamProvider implements ParamProvider {

    private AccountRepository application;

    public ApiParamProvider(AccountRepository application) {
        this.application = application;
    }

    @Override
    public String provideBaseUrl() {
        // loadAccount is static and called anew for each value, so the URL tracks whichever region
        // is stored at request time; the constructor argument plays no part.
        return AccountRepository.loadAccount().region.getApiUrl();
    }

    @Override
    public String provideAppId() {
        return AccountRepository.loadAccount().region.getAppKey();
    }

    @Override
    public String provideRealm() {
        // Realm and base URL are both computed from the region by Region's static helpers rather
        // than read from the account.
        return Region.toCode(AccountRepository.loadAccount().region);
    }

    @Override
    public String provideWgniBaseUrl() {
        return Region.toBaseUrl(AccountRepository.loadAccount().region);
    }
}
