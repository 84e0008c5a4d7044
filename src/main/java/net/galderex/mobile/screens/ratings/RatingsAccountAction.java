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
        // The lookup key must have the same boxed type as the map keys, or it returns null.
        WotAccount wotAccount = (WotAccount) ((Map) o).get(fragment.accountId);
        if (wotAccount != null) {
            fragment.setAccount(wotAccount);
            fragment.clanId = wotAccount.getClanId();
            // Clan ids of zero or below mean no clan, so rating types load directly.
            if (fragment.clanId > 0) {
                fragment.loadClanMates();
            } else {
                fragment.loadRatingsTypes();
            }
        } else {
            fragment.loadingLayout.showException(null, true, null);
        }
    }
}
