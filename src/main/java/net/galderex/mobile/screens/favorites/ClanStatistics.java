/*
 * Turns per-member account statistics into clan-level figures. loadClanMembers gathers the member
 * ids of all given clans into one account request and maps the reply to a clan id to win rate map
 * through ClanStatsMapper. Each static helper takes a clan and an account id to WotAccount map and
 * walks the clan's member ids, skipping members missing from the map. A null clan or member map
 * adds no members.
 */
package net.galderex.mobile.screens.favorites;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import rx.Observable;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.account.WotAccount;

public final class ClanStatistics {
    
    /**
     * Only wins and battles are requested, the two values calculateWinRate reads.
     */
    public static final List<String> statisticsFields = Arrays.asList(
            "statistics.all.wins", "statistics.all.battles"
            );

    public static Observable<Object> loadClanMembers(final List<Clan> clans) {
        // Member ids are grouped by clan id, skipping null clans and clans without a member map; a
        // repeated clan id keeps only its last member list.
        Map<Long, List<Long>> idsInClans = new HashMap<Long, List<Long>>();
        if (clans != null) {
            for (Clan clan : clans) {
                if (clan != null && clan.getMembers() != null) {
                    idsInClans.put(clan.getClanId(), new ArrayList<Long>(clan.getMembers().keySet()));
                }
            }
        }
        // Flattened so one request covers every clan; a player listed under two clans appears
        // twice.
        List<Long> allIds = new ArrayList<Long>();
        for (Long clanId : idsInClans.keySet()) {
            allIds.addAll(idsInClans.get(clanId));
        }

        // The caller picks the schedulers; the emitted account map becomes per-clan win rates in
        // ClanStatsMapper.
        return ApiBuilder.fromContext(AssistantApp.getContext())
        .language(LanguageUtils.getCurrentLanguage())
        .fields(statisticsFields)
        .logger(new ApiExceptionLogger())
        .asPlayer()
        .retrieveAccount(allIds)
        .getData()
        .map(new ClanStatsMapper(clans));
    }

    /**
     * Battle-weighted win rate as a fraction: total wins over total battles of the members found,
     * so 60/100 and 40/100 give 100/200 = 0.5. No battles gives 0. statistics must be non-null
     * when the clan has members.
     */
    public static float calculateWinRate(Clan clan, Map<Long, WotAccount> statistics) {
        Map<Long, ?> ids = clan != null ? clan.getMembers() : null;
        float totalWins = 0.0f, totalGames = 0.0f;
        if (ids != null) {
            List<Long> accountIds = new ArrayList<Long>(ids.keySet());
            for (Long accountId : accountIds) {
                WotAccount account = statistics.get(accountId);
                if (account != null) {
                    totalWins += account.getStatistics().getAllStatistic().getWins();
                    totalGames += account.getStatistics().getAllStatistic().getBattles();
                }
            }
        }
        if (totalGames == 0.0f) {
            return 0.0f;
        }
        
        return totalWins / totalGames;
    }

    /**
     * Sum of the battles of members present in statistics, as an int.
     */
    public static int totalBattles(Clan clan, Map<Long, WotAccount> statistics) {
        Map<Long, ?> ids = clan != null ? clan.getMembers() : null;
        int total = 0;
        if (ids != null) {
            List<Long> accountIds = new ArrayList<Long>(ids.keySet());
            for (Long accountId : accountIds) {
                WotAccount account = statistics.get(accountId);
                if (account != null) {
                    total += account.getStatistics().getAllStatistic().getBattles();
                }
            }
        }
        return total;
    }
    
    /**
     * Mean of per-member battle counts, not weighted by battles: 100 and 250 give 175, rounded to
     * the nearest int; an empty list is passed to NumberUtils.average as is.
     */
    public static int averageBattles(Clan clan, Map<Long, WotAccount> statistics) {
        List<Float> values = new ArrayList<Float>();
        Map<Long, ?> ids = clan != null ? clan.getMembers() : null;
        if (ids != null) {
            List<Long> accountIds = new ArrayList<Long>(ids.keySet());
            for (Long accountId : accountIds) {
                WotAccount account = statistics.get(accountId);
                if (account != null) {
                    values.add((float) account.getStatistics().getAllStatistic().getBattles());
                }
            }
        }
        return Math.round(NumberUtils.average(values));
    }

    /**
     * Experience per battle across all members' battles, not a mean of member averages: 3000 XP in
     * 5 battles plus 2000 in 15 gives 5000/20 = 250. No battles gives 0.
     */
    public static int averageXp(Clan clan, Map<Long, WotAccount> statistics) {
        Map<Long, ?> ids = clan != null ? clan.getMembers() : null;
        float totalXp = 0, totalBattles = 0;
        if (ids != null) {
            List<Long> accountIds = new ArrayList<Long>(ids.keySet());
            for (Long accountId : accountIds) {
                WotAccount account = statistics.get(accountId);
                if (account != null) {
                    totalXp += account.getStatistics().getAllStatistic().getXp();
                    totalBattles += account.getStatistics().getAllStatistic().getBattles();
                }
            }
        }
        return Math.round(totalBattles != 0 ? totalXp / totalBattles : 0);
    }

    /**
     * Damage per battle, weighted like averageXp; no battles gives 0.
     */
    public static int averageDamage(Clan clan, Map<Long, WotAccount> statistics) {
        Map<Long, ?> ids = clan != null ? clan.getMembers() : null;
        float totalDamage = 0, totalBattles = 0;
        if (ids != null) {
            List<Long> accountIds = new ArrayList<Long>(ids.keySet());
            for (Long accountId : accountIds) {
                WotAccount account = statistics.get(accountId);
                if (account != null) {
                    totalDamage += account.getStatistics().getAllStatistic().getDamageDealt();
                    totalBattles += account.getStatistics().getAllStatistic().getBattles();
                }
            }
        }
        return Math.round(totalBattles != 0 ? totalDamage / totalBattles : 0);
    }

}
