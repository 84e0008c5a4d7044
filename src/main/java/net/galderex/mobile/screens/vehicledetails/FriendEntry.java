/*
 * Precomputes everything one friend row shows: a display name with a clan-tag prefix when a
 * ClanMember is given, the win-percentage and battle-count text, the clan emblem URL and a
 * last-seen string. The last-seen text uses FriendsAdapter's static calendar and date formats.
 * Those are set only in the FriendsAdapter constructor, so an adapter must exist before any entry
 * with a logout time is built. The fields are package-private and are read directly by
 * FriendsAdapter and FriendItemClickListener.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import net.galderex.mobile.util.AbbreviatingFormatter;
import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public final class FriendEntry {
    long accountId;
    CharSequence displayName;
    String nickname;
    String clanEmblem;
    String lastSeenText;
    int battles;
    float winPercent;
    String winPercentText;
    Long clanId;
    String battlesText;

    public FriendEntry(Context context, long accountId, WotAccount account, ClanMember member, long wn8, int battles, NumberFormat decimalFormatter) {
        this.accountId = accountId;
        this.displayName = account.getNickname();
        this.battles = battles;

        // The division is done in float. For example, wn8 30 over 60 battles gives 50.0. Zero
        // battles gives Infinity, or NaN when wn8 is also 0.
        winPercent = wn8 * 100f / battles;
        // This changes the caller's shared formatter, so battlesText below is formatted with the
        // same fraction-digit limit.
        decimalFormatter.setMaximumFractionDigits(AbbreviatingFormatter.fractionDigits(winPercent));
        winPercentText = decimalFormatter.format(winPercent) + "%";
        battlesText = decimalFormatter.format(battles);
        nickname = account.getNickname();
        // clanId and clanEmblem are set only in this branch and stay null for players without a
        // member record. FriendsAdapter then shows the no-clan icon.
        if (member != null) {
                CharSequence clanTag = FormatUtils.formatMemberTag(context, member);
                SpannableStringBuilder taggedAccountName = new SpannableStringBuilder(clanTag);
                taggedAccountName.append(" ").append(account.getNickname());
                displayName = taggedAccountName;
                clanId = member.getClanId();
                clanEmblem = member.getEmblems().getLarge();
        } else {
            displayName = account.getNickname();
        }
        // A logout time of 0 or less leaves lastSeenText null, and FriendsAdapter hides that line.
        if (account.getLogoutAt() > 0) {
            // The logout time is scaled by 1000, as seconds to the milliseconds that Date expects.
            Date lastSeen = new Date(account.getLogoutAt() * 1000);
            String dateFormat;
            String atHour = context.getString(R.string.players_timeline_at);
            FriendsAdapter.calendar.setTime(lastSeen);
            // Dates in the current year print as "dd MMM, <at> HH:mm". Older ones add the year
            // through fullDateFormat.
            if (FriendsAdapter.currentYear == FriendsAdapter.calendar.get(Calendar.YEAR)) {
                dateFormat = FriendsAdapter.dayMonthFormat.format(lastSeen) + ", " + atHour + " " + FriendsAdapter.timeFormat.format(lastSeen);
            } else {
                dateFormat = FriendsAdapter.fullDateFormat.format(lastSeen) + ", " + atHour + " " + FriendsAdapter.timeFormat.format(lastSeen);
            }
            lastSeenText = dateFormat;
        }
    }
}
