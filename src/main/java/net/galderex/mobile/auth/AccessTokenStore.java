package net.galderex.mobile.auth;

import android.content.Context;

import net.galderex.mobile.settings.model.AccountRepository;

/**
 * The public API access token of the logged-in account, as the account store keeps it.
 */
public final class AccessTokenStore {
    private AccessTokenStore() {
    }

    /** The access token, or null when nobody is logged in. */
    public static String getAccessToken(Context context) {
        // Nothing is kept here; every call reads the account from AccountRepository.
        return AccountRepository.loadAccount().chatState.accessToken;
    }
}
