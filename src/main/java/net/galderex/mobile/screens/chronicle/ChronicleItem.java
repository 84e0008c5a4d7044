/*
 * One row of the chronicle list, either a header or a player. Its data feeds the player sorter
 * through SortablePlayer.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import net.galderex.mobile.screens.favorites.SortablePlayer;
import net.galderex.mobile.util.FormatUtils;

import wgn.api.wotobject.clan.ClanMember;

public final class ChronicleItem
        implements SortablePlayer {
    /**
     * 0 is a player row and 1 a header, as set by ChronicleDataManager.
     */
    public int type;
    public CharSequence header;
    public long accountId;
    public CharSequence nickname;
    public CharSequence subtitle;
    public Long clanId;
    public CharSequence clanName;
    public String emblemUrl;
    public String lastSeenText;
    public Long logoutAt;
    public Long lastBattleAt;
    public int battles;
    public CharSequence battlesText;
    public CharSequence winRateText;
    /**
     * Displayed flipper child; 1 means flipped, which ChronicleFlipListener checks.
     */
    public int pageIndex = 0;
    public int ratingValue;
    public CharSequence ratingDelta;

    /**
     * With a member, stores the formatted tag and large emblem, and sets the subtitle to the tag,
     * a space and the nickname. Without one, the subtitle is just the nickname.
     */
    public final void bindClanMember(Context context, ClanMember member) {
        if (member != null) {
            clanName = FormatUtils.formatMemberTag(context, member);
            emblemUrl = member.getEmblems().getLarge();
            subtitle = new SpannableStringBuilder(clanName).append(" ")
                    .append(nickname);
        } else {
            subtitle = nickname;
        }
    }

    @Override
    public final long getAccountId() {
        return accountId;
    }

    @Override
    public final String getNickname() {
        return nickname != null ? nickname.toString() : null;
    }

    @Override
    public final int getBattles() {
        return battles;
    }

    /**
     * Answers with logoutAt, so LAST_BATTLE_TIME sorting orders rows by logout time.
     */
    @Override
    public final Long getLastBattleTime() {
        return logoutAt;
    }

    @Override
    public final Integer getRank() {
        return ratingValue;
    }

    @Override
    public final int getWins() {
        return 0;
    }
}
