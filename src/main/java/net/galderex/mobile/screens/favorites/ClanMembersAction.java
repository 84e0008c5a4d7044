/*
 * Receives a map of clan members keyed by account id and stores it on the fragment. For every
 * entry shown in the fragment's adapter, it fills in the clan id, the formatted member tag and the
 * large emblem URL, and builds a name with the tag in front of the nickname. Entries without a
 * member keep their plain nickname. The adapter is then told its data changed so the rows redraw.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Map;

import net.galderex.mobile.util.FormatUtils;

import rx.functions.Action1;

import wgn.api.wotobject.clan.ClanMember;

final class ClanMembersAction implements Action1<Object> {

    final NewSearchPlayersFragment fragment;

    ClanMembersAction(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void call(final Object data) {
        // The unchecked cast expects the emitted value to be a map from account id to clan member.
        fragment.clanMembers = (Map<Long, ClanMember>) data;
        FavoritePlayersAdapter2 adapter = fragment.adapter;
        Map<Long, ClanMember> members = fragment.clanMembers;
        for (PlayerEntry item : adapter.shownEntries) {
            ClanMember member = members.get(item.accountId);
            Context context = adapter.context;
            if (member != null) {
                item.clanId = member.getClanId();
                item.highlightedClanTag = FormatUtils.formatMemberTag(context, member);
                item.clanEmblemUrl = member.getEmblems().getLarge();
                item.highlightedName = new SpannableStringBuilder(item.highlightedClanTag).append(" ").append(item.nickname);
            } else {
                item.highlightedName = item.nickname;
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
