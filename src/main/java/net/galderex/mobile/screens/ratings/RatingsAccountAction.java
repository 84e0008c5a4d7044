/*
 * Handles an account lookup result for the fragment. It shows the account and, for a clan member,
 * stores the clan id and starts loading clan info; a missing account shows the error screen.
 */
package net.galderex.mobile.screens.ratings;

import java.util.Map;

import wgn.api.wotobject.account.WotAccount;
import rx.functions.Action1;

final class RatingsAccountAction implements Action1<Object> {
    final BestPlayersFragment fragment;

    RatingsAccountAction(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        // The response map is read only at the fragment's accountId; other entries are ignored.
        WotAccount wotAccount = (WotAccount) ((Map) o).get(fragment.accountId);
        if (wotAccount != null) {
            BestPlayersFragment.showAccountInfo(fragment, wotAccount);
            // Clan ids of zero or below mean no clan, so no clan is loaded.
            if (wotAccount.getClanId() > 0) {
                fragment.clanIdFilterValue = wotAccount.getClanId();
                BestPlayersFragment.loadClanInfo(fragment);
            }
        } else {
            fragment.loadingLayout.showException(null, true, null);
        }
    }
}
