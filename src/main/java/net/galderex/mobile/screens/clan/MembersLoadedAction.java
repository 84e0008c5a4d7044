package net.galderex.mobile.screens.clan;

import android.content.Context;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

/**
 * Treats the result as a Map and hands it to showMembers. A non-Map result throws
 * ClassCastException. Loading is finished only after showMembers returns.
 */
final class MembersLoadedAction implements Action1<Object> {
    final ClanMembersFragment fragment;
    final Clan clan;
    final Context context;

    MembersLoadedAction(ClanMembersFragment clanMembersFragment, Clan clan, Context context) {
        this.fragment = clanMembersFragment;
        this.clan = clan;
        this.context = context;
    }

    @Override
    public final void call(Object result) {
        ClanMembersFragment.showMembers(this.fragment, this.clan, (Map) result, this.context);
        this.fragment.stopRefreshing();
    }
}
