package net.galderex.mobile.config;

import android.content.Context;

import net.galderex.mobile.settings.model.AccountRepository;

/**
 * The application id the game API knows the app by, for the region of the account.
 */
public final class ApiKeyStore {
    private static ApiKeyStore instance;

    public ApiKeyStore() {
    }

    /**
     * Synchronized so that concurrent first calls all get the same instance.
     */
    public static synchronized ApiKeyStore getInstance(Context context) {
        if (instance == null) {
            instance = new ApiKeyStore();
        }
        return instance;
    }

    public String getKey() {
        // Read on every call, so a change of the stored account's region applies at once.
        return AccountRepository.loadAccount().region.getAppKey();
    }
}
