package net.galderex.mobile.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.galderex.mobile.settings.model.AccountRepository;

/**
 * The logged-in account as the screens ask for it: its id (from the account store) and the id of
 * its clan (remembered when the account's clan membership is learnt).
 */
public final class AccountManager {
    /**
     * Stored in the default preferences shared with the app's other settings. Renaming the key
     * loses stored clan ids.
     */
    private static final String KEY_CLAN_ID = "KEY_ACCOUNT_CLAN_ID";
    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in account's id, or -1 when nobody is logged in. */
    public long getAccountId(Context context) {
        return AccountRepository.loadAccount().accountId;
    }

    /** The logged-in account's clan id, or 0 when it has none (or it is not known yet). */
    public long getClanId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_CLAN_ID, 0L);
    }

    public void setClanId(Context context, long clanId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(KEY_CLAN_ID, clanId);
        // apply writes to disk later, but getClanId already reads the new value from memory.
        editor.apply();
    }
}
