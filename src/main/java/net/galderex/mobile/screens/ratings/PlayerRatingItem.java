/*
 * Holds the display-ready texts for one player row in the best-players list, all computed once in
 * the constructor. They come from the account, an optional clan membership and the current and
 * previous rating containers. The name gets a clan tag prefix, the last logout becomes a dated
 * time stamp, and rank, value and their changes become formatted text.
 */
package net.galderex.mobile.screens.ratings;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.galderex.mobile.screens.favorites.SortablePlayer;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

final class PlayerRatingItem implements SortablePlayer {
    final BestPlayersAdapter owner;
    Long accountId;
    String emblemUrl;
    CharSequence displayName;
    String lastSeen;
    String nickname;
    CharSequence rankText;
    int rankBackground;
    CharSequence valueText;
    CharSequence deltaText;
    CharSequence valueDeltaText;

    /**
     * Reads the owner's shared calendar, date formats and current year. Either currentRatings or
     * previousContainer may be null, and then the texts that depend on it stay null.
     */
    PlayerRatingItem(BestPlayersAdapter owner2, WotAccount wotAccount, ClanMember member, RatingContainer currentRatings, RatingContainer previousContainer) {
        double valueDelta;
        this.owner = owner2;
        this.accountId = wotAccount.getAccountId();
        String nick = wotAccount.getNickname();
        this.nickname = wotAccount.getNickname();
        if (member != null) {
            Context context = owner2.context;
            int i = owner2.textColor;
            CharSequence tag = FormatUtils.formatMemberTag(context, member);
            this.emblemUrl = member.getEmblems().getLarge();
            // The display name becomes the formatted tag, a space, then the nickname; the emblem
            // URL is set only in this branch.
            this.displayName = new SpannableStringBuilder(tag).append(" ").append(nick);
        } else {
            this.displayName = nick;
        }
        if (wotAccount.getLogoutAt() > 0) {
            // Logout time is given in seconds
            Date lastVisit = new Date(wotAccount.getLogoutAt() * 1000L);
            String at = owner2.context.getString(R.string.players_timeline_at);
            owner2.calendar.setTime(lastVisit);
            // Field 1 is Calendar.YEAR. A logout in the current year drops the year from the date,
            // so a visit this year shows only day and month before the time.
            int year = owner2.calendar.get(1);
            SimpleDateFormat fmt;
            if (owner2.currentYear == year) {
                fmt = owner2.dayMonthFormat;
            } else {
                fmt = owner2.dayMonthYearFormat;
            }
            // The result is the date, a comma, the players_timeline_at string, a space and the
            // time.
            this.lastSeen = fmt.format(lastVisit) + ", " + at + " " + owner2.timeFormat.format(lastVisit);
        }
        if (currentRatings != null) {
            if (currentRatings.getRank() != null) {
                this.rankText = owner2.imageLoader.formatLong(currentRatings.getRank().intValue());
                // The first three places get a badge
                if (currentRatings.getRank().intValue() <= 3) {
                    // Rank 1 maps to badge index 0 and rank 3 to index 2; ranks above 3 leave
                    // rankBackground at 0.
                    this.rankBackground = ResourceMapper.getTopBadgeImageRes(currentRatings.getRank().intValue() - 1);
                }
            }
            Float value = currentRatings.getValue();
            if (value != null) {
                this.valueText = owner2.imageLoader.formatFloat(value.floatValue());
            } else {
                this.valueText = "—";
            }
            Integer rankDelta = currentRatings.getRankDelta();
            // A missing or zero rank change leaves deltaText null.
            if (!(rankDelta == null || rankDelta.intValue() == 0)) {
                this.deltaText = owner2.imageLoader.formatColoredDelta(owner2.context, rankDelta.intValue());
            }
        }
        // The value change is current minus previous, so 1520.5 now and 1500.0 before gives 20.5.
        // It is skipped when either value is missing or the difference is exactly zero.
        if (!(previousContainer == null || previousContainer.getValue() == null || currentRatings == null || currentRatings.getValue() == null || (valueDelta = currentRatings.getValue() - previousContainer.getValue()) == 0.0d)) {
            this.valueDeltaText = owner2.imageLoader.formatColoredDelta(owner2.context, valueDelta);
        }
    }

    @Override
    public final long getAccountId() {
        return this.accountId.longValue();
    }

    @Override
    public final String getNickname() {
        return this.nickname;
    }

    /**
     * Battle, win and rank data are not carried by this item, so these getters return 0 or null.
     */
    @Override
    public final int getBattles() {
        return 0;
    }

    @Override
    public final Long getLastBattleTime() {
        return null;
    }

    @Override
    public final Integer getRank() {
        return null;
    }

    @Override
    public final int getWins() {
        return 0;
    }
}
