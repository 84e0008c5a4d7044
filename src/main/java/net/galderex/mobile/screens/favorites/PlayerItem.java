/*
 * Holds one row of FavoritePlayersAdapter: the account id and nickname, statistics and last battle
 * time, the relation to the user, and clan details that applyClanMember fills in later. It
 * implements SortablePlayer so PlayersSorter's comparators can order rows, and it reports missing
 * statistics as zero.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.text.SpannableStringBuilder;

import net.galderex.mobile.util.FormatUtils;

import wgn.api.wotobject.clan.ClanMember;

final class PlayerItem implements SortablePlayer {
    final FavoritePlayersAdapter adapter;
    long accountId;
    String nickname;
    CharSequence clanName;
    /**
     * Null until applyClanMember runs; getView then falls back to the nickname.
     */
    CharSequence displayName;
    PlayerRelation relation;
    Long clanId;
    String emblemUrl;
    Integer battles;
    Integer wins;
    /**
     * Seconds since the epoch, since getView multiplies it by 1000 to build a Date.
     */
    Long lastBattleTime;


    public PlayerItem(FavoritePlayersAdapter adapter, long accountId, String nickname, PlayerRelation relation, Integer battlesCount, Integer winsCount, Long lastBattleTime) {
        this.adapter = adapter;
        this.accountId = accountId;
        this.nickname = nickname;
        this.relation = relation;
        this.battles = battlesCount;
        this.wins = winsCount;
        this.lastBattleTime = lastBattleTime;
    }

    /**
     * A null member leaves the clan fields as they were and sets the display name to the nickname
     * alone.
     */
    final void applyClanMember(final Context context, final ClanMember member) {
        if (member != null) {
            clanId = member.getClanId();
            clanName = FormatUtils.formatMemberTag(context, member);
            emblemUrl = member.getEmblems().getLarge();
            displayName = new SpannableStringBuilder(clanName).append(" ").append(nickname);
        } else {
            displayName = nickname;
        }
    }

    @Override
    public final boolean equals(final Object other) {
        // Equality depends only on the account id, so items.remove(item) removes the first row
        // with the same account.
        return (other != null) && (other instanceof PlayerItem) && (accountId == ((PlayerItem) other).accountId);
    }

    @Override
    public final long getAccountId() {
        return accountId;
    }

    @Override
    public final String getNickname() {
        return nickname;
    }

    @Override
    public final int getBattles() {
        // Zero when battles is null, for example when there are no
        // statistics, so sorting by battles or wins still works.
        return battles == null ? 0 : battles;
    }

    @Override
    public final int getWins() {
        // Missing wins count as 0, which gives a win ratio of 0 in WinRateComparator.
        return wins == null ? 0 : wins;
    }

    @Override
    public final Long getLastBattleTime() {
        return lastBattleTime;
    }

    @Override
    public final Integer getRank() {
        // Every row reports rank 0. Between two rows, CompositeComparator's rank step therefore
        // ties, and the order falls through to the nickname.
        return 0;
    }
}
