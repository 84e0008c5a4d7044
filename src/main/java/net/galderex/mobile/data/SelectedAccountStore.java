package net.galderex.mobile.data;

import android.content.Context;

import net.galderex.mobile.settings.model.UserPreferences;

/**
 * The account the app is signed in with.
 */
public final class SelectedAccountStore {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final SelectedAccountStore INSTANCE = new SelectedAccountStore();

    private SelectedAccountStore() {
    }

    public static SelectedAccountStore getInstance() {
        return INSTANCE;
    }

    /**
     * Id of the signed-in account (the stored user id), -1 when nobody is signed in.
     */
    public long getAccountId(Context context) {
        // Each call reads the stored user id anew.
        return UserPreferences.getUserIdAsLong();
    }
}
