package net.galderex.mobile.screens.clan;

import android.content.Context;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

/**
 * Ignores its argument and calls showMembers with null in place of a map, then finishes loading.
 */
final class EmptyMembersAction implements Action1 {
    final ClanMembersFragment fragment;
    final Clan clan;
    final Context context;

    EmptyMembersAction(ClanMembersFragment clanMembersFragment, Clan clan, Context context) {
        this.fragment = clanMembersFragment;
        this.clan = clan;
        this.context = context;
    }

    @Override
    public final void call(Object object) {
        ClanMembersFragment.showMembers(this.fragment, this.clan, null, this.context);
        this.fragment.stopRefreshing();
    }
}
