/*
 * Pulls statistics for the profile screen out of API objects. The two getBattleModeStatistic
 * overloads pick one battle mode's statistic, from a time slice or from an account, and both walk
 * the same case order. toStatisticsByDate regroups a list of time slices into per-date maps of
 * statistics, vehicles and achievements plus the list of dates, and wraps them in a
 * StatisticsByDateResponse. DEFAULT_MODE is ALL_RANDOM, the first case in that order.
 */
package net.galderex.mobile.screens.profile;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.TimeSlice;
import wgn.api.wotobject.account.WotAccount;

public final class StatisticsUtils {
    public static final BattleMode DEFAULT_MODE = BattleMode.ALL_RANDOM;

    @SuppressWarnings("all")
    public static BattleModeStatistic getBattleModeStatistic(SliceStatistic statistic, BattleMode mode) {
        // getStatistics() is called without a null check, so it must return non-null. The cases
        // have no break, so a null statistic for the asked mode falls through to the next case.
        // For example, CLAN with no clan statistic but with a team statistic returns the team one.
        // The order is ALL_RANDOM, CLAN, TEAM, LADDER_TEAM, STRONGHOLD_DEFENSE,
        // STRONGHOLD_SKIRMISH.
        if (statistic != null && mode != null) {
            switch (mode) {
                case ALL_RANDOM:
                    if (statistic.getStatistics().getAllStatistic() != null) {
                        return statistic.getStatistics().getAllStatistic();
                    }
                case CLAN:
                    if (statistic.getStatistics().getClanStatistic() != null) {
                        return statistic.getStatistics().getClanStatistic();
                    }
                case TEAM:
                    if (statistic.getStatistics().getTeamStatistic() != null) {
                        return statistic.getStatistics().getTeamStatistic();
                    }
                case LADDER_TEAM:
                    if (statistic.getStatistics().getLadderTeamStatistic() != null) {
                        return statistic.getStatistics().getLadderTeamStatistic();
                    }
                case STRONGHOLD_DEFENSE:
                    if (statistic.getStatistics().getStrongholdDefenseStatistic() != null) {
                        return statistic.getStatistics().getStrongholdDefenseStatistic();
                    }
                case STRONGHOLD_SKIRMISH:
                    if (statistic.getStatistics().getStrongholdSkirmishStatistic() != null) {
                        return statistic.getStatistics().getStrongholdSkirmishStatistic();
                    }
                // A mode with no case here, or one whose chain finds only nulls, ends at the null
                // below.
                default:
                    // ignore
            }
        }
        return null;
    }

    /**
     * Same lookup and fall-through order as the slice overload, but read from the account's
     * statistics; account.getStatistics() must also be non-null.
     */
    @SuppressWarnings("all")
    public static BattleModeStatistic getBattleModeStatistic(WotAccount account, BattleMode mode) {
        if (account != null && mode != null) {
            switch (mode) {
                case ALL_RANDOM:
                    if (account.getStatistics().getAllStatistic() != null) {
                        return account.getStatistics().getAllStatistic();
                    }
                case CLAN:
                    if (account.getStatistics().getClanStatistic() != null) {
                        return account.getStatistics().getClanStatistic();
                    }
                case TEAM:
                    if (account.getStatistics().getTeamStatistic() != null) {
                        return account.getStatistics().getTeamStatistic();
                    }
                case LADDER_TEAM:
                    if (account.getStatistics().getLadderTeamStatistic() != null) {
                        return account.getStatistics().getLadderTeamStatistic();
                    }
                case STRONGHOLD_DEFENSE:
                    if (account.getStatistics().getStrongholdDefenseStatistic() != null) {
                        return account.getStatistics().getStrongholdDefenseStatistic();
                    }
                case STRONGHOLD_SKIRMISH:
                    if (account.getStatistics().getStrongholdSkirmishStatistic() != null) {
                        return account.getStatistics().getStrongholdSkirmishStatistic();
                    }
                default:
                    // ignore
            }
        }
        return null;
    }

    /**
     * slices and each slice's stat must be non-null, or this throws NullPointerException. An empty
     * list gives empty maps and an empty dates list.
     */
    public static StatisticsByDateResponse toStatisticsByDate(List<TimeSlice> slices) {
        Map<Date, Map<String, Integer>> achievements = new HashMap<>();
        Map<Date, SliceStatistic> statButeKey = new HashMap<>();
        Map<Date, List<PlayerVehicleStats>> vehicles = new HashMap<>();
        List<Date> dates = new ArrayList<>();

        for (TimeSlice slice : slices) {
            SliceStatistic stats = slice.getStat();
            // Slice dates are in seconds and Date needs milliseconds. For example, 86400 becomes
            // 86,400,000 ms, one day after the epoch.
            long sliceTime = TimeUnit.SECONDS.toMillis(slice.getDate());
            Date sliceDate = new Date(sliceTime);
            // dates keeps slice order, duplicates included. For two slices with the same time, the
            // maps keep only the later slice's values, while the date is listed twice.
            dates.add(sliceDate);
            achievements.put(sliceDate, stats.getAchievements());
            statButeKey.put(sliceDate, stats);
            vehicles.put(sliceDate, stats.getVehicles());
        }

        return new StatisticsByDateResponse(statButeKey, vehicles, achievements, dates);
    }
}
