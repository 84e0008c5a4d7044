package net.galderex.mobile.screens.ratings;

import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.account.WotAccount;

/**
 * Shows the viewed player in the list header and, when the player is in a clan, loads the clan.
 */
final class AccountInfoCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    AccountInfoCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        WotAccount account = (WotAccount) ((Map) result).get(fragment.accountId);
        if (account != null) {
            BestPlayersFragment.showAccountInfo(fragment, account);
            // Clan ids of zero or below mean no clan.
            if (account.getClanId() > 0) {
                fragment.clanIdFilterValue = account.getClanId();
                BestPlayersFragment.loadClanInfo(fragment);
            }
        }
    }
}
