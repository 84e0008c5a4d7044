/*
 * Account whose name is the nickname and whose type is always the fixed constant.
 */
package auth.wgni;

import android.accounts.Account;

public class WgniAccount extends Account {

    private static final String ACCOUNT_TYPE = "net.galderex.id";

    public WgniAccount(String nickname) {
        super(nickname, ACCOUNT_TYPE);
    }

}
