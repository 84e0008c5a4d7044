/*
 * Row model for the group chronicle list, given to the sorter through SortablePlayer. Last battle
 * time is the logout time, battles come from battlesCount, rank is boxed and wins is always zero.
 * title starts as the nickname and gains the clan tag through applyClanMember.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Map;

import net.galderex.mobile.screens.favorites.SortablePlayer;
import net.galderex.mobile.util.FormatUtils;

import wgn.api.wotobject.clan.ClanMember;

public final class GroupChronicleItem
        implements SortablePlayer
{

    @Override
    public final long getAccountId()
    {
        return accountId;
    }

    @Override
    public final String getNickname()
    {
        // The nickname is a CharSequence, possibly styled, so it is turned into a plain String;
        // null stays null.
        return nickname != null ? nickname.toString() : null;
    }

    @Override
    public final int getBattles()
    {
        return battlesCount;
    }

    @Override
    public final Long getLastBattleTime()
    {
        return logoutAt;
    }

    @Override
    public final Integer getRank()
    {
        return Integer.valueOf(rank);
    }

    @Override
    public final int getWins()
    {
        return 0;
    }

    /**
     * With a member, title becomes the formatted clan tag, a space and the nickname. With null,
     * title falls back to the plain nickname, and the earlier clanTag and emblemUrl stay as they
     * were.
     */
    final void applyClanMember(Context context, ClanMember member)
    {
        if(member != null)
        {
            clanTag = FormatUtils.formatMemberTag(context, member);
            emblemUrl = member.getEmblems().getLarge();
            title = (new SpannableStringBuilder(clanTag)).append(" ").append(nickname);
        } else
        {
            title = nickname;
        }
    }

    Map<Long, Integer> battleCounts;
    CharSequence clanTag;
    Long clanId;
    Long logoutAt;
    CharSequence title;
    CharSequence winRateText;
    CharSequence rating;
    int rank;
    long accountId;
    CharSequence nickname;
    String emblemUrl;
    int battlesCount;
}
