/*
 * Turns per-time-range rating maps into sorted rows for the group chronicle list. Callers fill
 * accounts, ratingsByType, idsByType and clanMembers, then call buildRows. buildRows drops banned
 * or empty accounts, regroups the ratings per account in ratingsByAccount, builds one row per
 * known account and sorts the rows by last battle time. applyClanMembers then adds clan tag,
 * emblem and clanId to existing rows. ratingsByAccount is rebuilt on every buildRows call, so it
 * reflects only the latest build.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.screens.favorites.PlayersSorter;
import net.galderex.mobile.screens.favorites.SortType;
import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public final class ChronicleDataBuilder
{

    /**
     * Every TimeRange starts mapped to null, so a range with no data stays null until a caller
     * fills it, and buildRows skips null ranges.
     */
    ChronicleDataBuilder(Context context)
    {
        ratingsByAccount = new HashMap<>();
        accounts = new HashMap<>();
        ratingsByType = new HashMap<>();
        idsByType = new HashMap<>();
        this.context = context;
        color = ContextCompat.getColor(context, R.color.default_color_11);
        formatter = new StatFormatter(context);
        TimeRange typeArr[] = TimeRange.values();
        int typeArrSize = typeArr.length;
        for(int i = 0; i < typeArrSize; i++)
            ratingsByType.put(typeArr[i], null);

    }

    final List<GroupChronicleItem> buildRows(List<GroupChronicleItem> currentRows, List<Long> banList)
    {
        // The result is always a new list. Clearing the copy means no row from currentRows is
        // carried over, and the caller's list is left untouched.
        List rows = new ArrayList(currentRows);
        rows.clear();
        // An account is kept if, in at least one range, it is not banned and has a rating whose
        // battle-count container holds a value. Because keysForRows is a set, an account that
        // qualifies in several ranges is kept once.
        Set keysForRows = new HashSet();
        TimeRange typeArr[] = TimeRange.values();
        int typeArrSize = typeArr.length;
        for(int i = 0; i < typeArrSize; i++)
        {
            TimeRange ratingType = typeArr[i];
            if(ratingsByType.get(ratingType) != null)
            {
                for(Iterator iterator = ((Map)ratingsByType.get(ratingType)).keySet().iterator(); iterator.hasNext();)
                {
                    Long key = (Long)iterator.next();
                    AccountRatings rating = (AccountRatings)((Map)ratingsByType.get(ratingType)).get(key);
                    if(banList.contains(key) || rating == null || rating.getRatingContainers() == null)
                        continue;
                    RatingContainer container = rating.getRatingContainers().get(RatingsType.RankField.BATTLES_COUNT.getJsonKey());
                    if(container != null && container.getValue() != null)
                        keysForRows.add(key);
                }

            }
        }

        // Each kept account gets a fresh map with every range set to null, which discards the data
        // from any earlier build.
        ratingsByAccount.clear();
        Long key;
        for(Iterator iterator1 = keysForRows.iterator(); iterator1.hasNext(); ratingsByAccount.put(key, emptyRatings()))
            key = (Long)iterator1.next();

        TimeRange typeArr1[] = TimeRange.values();
        int typeArrSize1 = typeArr1.length;
        // Ratings are copied per range only for kept accounts, so banned ones never reach
        // ratingsByAccount. A range whose rating lacks a battle count is still copied, and
        // countBattles later records it as 0 or leaves it out.
        for(int i1 = 0; i1 < typeArrSize1; i1++)
        {
            TimeRange range = typeArr1[i1];
            Map ratingsRow = (Map)ratingsByType.get(range);
            if(ratingsRow != null)
            {
                for(Iterator iterator2 = ratingsRow.keySet().iterator(); iterator2.hasNext();)
                {
                    Long accountId = (Long)iterator2.next();
                    AccountRatings rating = (AccountRatings)ratingsRow.get(accountId);
                    if(ratingsByAccount.get(accountId) != null)
                        ((Map)ratingsByAccount.get(accountId)).put(range, rating);
                }

            }
        }

        for(Iterator iterator3 = ratingsByAccount.keySet().iterator(); iterator3.hasNext();)
        {
            Long accountId1 = (Long)iterator3.next();
            Map rowRatings = (Map)ratingsByAccount.get(accountId1);
            WotAccount dbAccount = accounts.get(accountId1);
            // An account with ratings but no WotAccount entry gets no row.
            if(dbAccount == null)
                continue;
            GroupChronicleItem row = new GroupChronicleItem();
            row.accountId = dbAccount.getAccountId();
            row.nickname = dbAccount.getNickname();
            if(row.title == null)
                row.title = dbAccount.getNickname();
            row.logoutAt = dbAccount.getLogoutAt();
            // Win rate comes from the account's overall wins and battles, not from the chronicle
            // ranges.
            row.winRateText = formatter.formatRatioShown(dbAccount.getStatistics().getAllStatistic().getWins(), dbAccount.getStatistics().getAllStatistic().getBattles());
            row.battleCounts = countBattles(rowRatings);
            // Example: counts of 12 and 3 in two ranges give battlesCount 15, which is formatted
            // into the rating text.
            int battlesCount = NumberUtils.sum(row.battleCounts.values());
            row.rating = formatter.formatLong(battlesCount);
            rows.add(row);
        }

        PlayersSorter.sort(rows, SortType.LAST_BATTLE_TIME);
        return rows;
    }

    /**
     * Maps each range's id from idsByType to that range's battle count and skips NOT_IN_TIME. The
     * float is truncated, so 12.7 becomes 12. A container with no value records 0, a missing
     * rating or container adds no entry, and a null bundle gives an empty map.
     */
    private Map<Long, Integer> countBattles(Map<TimeRange, AccountRatings> bundle)
    {
        Map counts = new HashMap();
        if(bundle != null)
        {
            TimeRange typeArr[] = TimeRange.values();
            int typeArrSize = typeArr.length;
            for(int i = 0; i < typeArrSize; i++)
            {
                TimeRange type = typeArr[i];
                if(type != TimeRange.NOT_IN_TIME)
                {
                    AccountRatings rating = bundle.get(type);
                    if(rating != null && rating.getRatingContainers() != null)
                    {
                        RatingContainer item = rating.getRatingContainers().get(RatingsType.RankField.BATTLES_COUNT.getJsonKey());
                        if(item != null)
                        {
                            Float value = item.getValue();
                            if(value != null)
                                counts.put(idsByType.get(type), Integer.valueOf(value.intValue()));
                            else
                                counts.put(idsByType.get(type), Integer.valueOf(0));
                        }
                    }
                }
            }

        }
        return counts;
    }

    private static Map<TimeRange, AccountRatings> emptyRatings()
    {
        Map ratings = new HashMap();
        TimeRange typeArr[] = TimeRange.values();
        int typeArrSize = typeArr.length;
        for(int i = 0; i < typeArrSize; i++)
        {
            TimeRange type = typeArr[i];
            ratings.put(type, null);
        }

        return ratings;
    }

    /**
     * Iterates over a copy of the list but changes the items themselves. An item with a member
     * gets that member's tag and emblem. An item without one has its title reset to the nickname
     * and clanId set to null. Nothing happens while clanMembers is null.
     */
    final void applyClanMembers(List<GroupChronicleItem> currentRows)
    {
        if(clanMembers != null)
        {
            Iterator iterator = (new ArrayList(currentRows)).iterator();
            while(iterator.hasNext())
            {
                GroupChronicleItem item = (GroupChronicleItem)iterator.next();
                ClanMember member = clanMembers.get(Long.valueOf(item.accountId));
                item.applyClanMember(context, member);
                item.clanId = member != null ? Long.valueOf(member.getClanId()) : null;
            }
        }
    }

    /**
     * Per-account view of ratingsByType, keyed by account id and then by range; only buildRows
     * writes it.
     */
    private final Map<Long, Map<TimeRange, AccountRatings>> ratingsByAccount;
    Context context;
    private final int color;
    final StatFormatter formatter;
    final Map<Long, WotAccount> accounts;
    /**
     * Filled by callers; a null entry means that range has no ratings.
     */
    final Map<TimeRange, Map<Long, AccountRatings>> ratingsByType;
    /**
     * Gives the key under which each range's battle count is stored in a row's battleCounts.
     */
    final Map<TimeRange, Long> idsByType;
    /**
     * Clan membership by account id; stays null until a caller sets it, and while null
     * applyClanMembers does nothing.
     */
    Map<Long, ClanMember> clanMembers;
}
