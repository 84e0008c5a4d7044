package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Map;

import net.galderex.mobile.util.FormatUtils;

import rx.functions.Action1;

import wgn.api.wotobject.clan.ClanMember;

/**
 * Stores the clan map on the fragment and adds a clan tag, id and emblem to each matching item
 * already in the adapter.
 */
final class ClanMembersAction implements Action1<Object> {

    final NewSearchPlayersFragment fragment;

    ClanMembersAction(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void call(final Object data) {
        fragment.clanMembers = (Map<Long, ClanMember>) data;
        SearchPlayersAdapter adapter = fragment.adapter;
        Map<Long, ClanMember> members = fragment.clanMembers;
        // Only items present now are updated; items added later get no clan data from this call.
        for (SearchPlayerItem item : adapter.items) {
            ClanMember member = members.get(item.accountId);
            Context context = adapter.context;
            if (member != null) {
                item.clanId = member.getClanId();
                item.clanName = FormatUtils.formatMemberTag(context, member);
                item.emblemUrl = member.getEmblems().getLarge();
                item.displayName = new SpannableStringBuilder(item.clanName).append(" ").append(item.nickname);
            } else {
                // Items with no clan entry fall back to the plain nickname.
                item.displayName = item.nickname;
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
