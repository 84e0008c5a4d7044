package net.galderex.mobile.screens.ratings;

import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.account.WotAccount;

/**
 * Gives the list the accounts (nicknames, last battle) of every listed player.
 */
final class AccountsInfoCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    AccountsInfoCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        fragment.adapter.accounts.putAll((Map<Long, WotAccount>) result);
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.updateList();
        }
    }
}
