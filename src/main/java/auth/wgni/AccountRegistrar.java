package auth.wgni;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

/**
 * Keeps a finished web login as an account of the system's account manager: the access token is
 * its auth token, the account id, expiry and realm its user data. An account of the same nickname
 * is replaced.
 */
final class AccountRegistrar {
    /**
     * The token type under which the access token is stored and read back.
     */
    static final String AUTH_TOKEN_TYPE = "access_token";

    private AccountRegistrar() {
    }

    static void register(WgniAuthData data, AccountManager accountManager) {
        Account account = new WgniAccount(data.nickname);
        // Any account with this nickname is removed first, because addAccountExplicitly does not
        // add an account that already exists and the old token would stay.
        for (Account existing : accountManager.getAccountsByType(account.type)) {
            if (existing.name.equals(account.name)) {
                accountManager.removeAccountExplicitly(existing);
            }
        }
        Bundle userData = new Bundle();
        userData.putString("account_id", String.valueOf(data.accountId));
        userData.putString("expires_at", String.valueOf(data.expiresAt));
        // The realm is null when the login has no cluster.
        userData.putString("realm", data.cluster != null ? data.cluster.getRealm() : null);
        accountManager.addAccountExplicitly(account, null, userData);
        // The token is set only after the account exists, since it belongs to that account.
        accountManager.setAuthToken(account, AUTH_TOKEN_TYPE, data.accessToken);
    }
}
