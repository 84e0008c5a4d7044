package net.galderex.mobile.screens.ratings;

import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.clan.ClanMember;

/**
 * Gives the list the clan membership of every listed player, shown as clan tags and emblems.
 */
final class AccountsClansCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    AccountsClansCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        fragment.adapter.clanMembers.putAll((Map<Long, ClanMember>) result);
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.updateList();
        }
    }
}
