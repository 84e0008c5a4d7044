/*
 * Does linear lookups over lists of API objects. Each finder returns the first element whose id,
 * or ratings period, equals the argument, or null when the list is null or nothing matches.
 * removeAccount deletes matching accounts in place. The finders expect non-null elements.
 */
package net.galderex.mobile.util;

import java.util.Iterator;
import java.util.List;

import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

/**
 * Helper class that finds items in different lists by their IDs.
 *
 */
public final class ItemFinder {

    /**
     * The scan stops at the first match, so with duplicate ids an earlier entry wins.
     */
    public static VehicleStatistics findVehicleStatistics(List<VehicleStatistics> statistics, long tankId) {
        if (statistics == null) {
            return null;
        }
        for (VehicleStatistics current : statistics) {
            if (current.getVehicleId() == tankId) {
                return current;
            }
        }
        return null;
    }

    public static EncyclopediaVehicleProfile findVehicleProfile(List<EncyclopediaVehicleProfile> profiles, long tankId) {
        if (profiles == null) {
            return null;
        }
        for (EncyclopediaVehicleProfile current : profiles) {
            if (current.getTankId() == tankId) {
                return current;
            }
        }
        return null;
    }

    /**
     * Matches on getVehicleId, whereas findVehicleProfile matches on getTankId.
     */
    public static EncyclopediaVehicleNew findVehicleNew(List<EncyclopediaVehicleNew> profiles, long tankId) {
        if (profiles == null) {
            return null;
        }
        for (EncyclopediaVehicleNew current : profiles) {
            if (current.getVehicleId() == tankId) {
                return current;
            }
        }
        return null;
    }

    public static PlayerVehicleStats findPlayerVehicleStats(List<PlayerVehicleStats> allPlayerStats, long tankId) {
        if (allPlayerStats == null) {
            return null;
        }
        for (PlayerVehicleStats current : allPlayerStats) {
            if (current.getVehicleId() == tankId) {
                return current;
            }
        }
        return null;
    }

    /**
     * Periods are compared by reference with ==, not with equals.
     */
    public static RatingsType findRatingsType(List<RatingsType> ratingsTypes, RatingsType.RatingsPeriod period) {
        if (ratingsTypes == null) {
            return null;
        }
        for (RatingsType current : ratingsTypes) {
            if (current.getPeriod() == period) {
                return current;
            }
        }
        return null;
    }

    /**
     * Removes every account with the given id, not just the first; null entries are skipped, and
     * the list must support removal.
     */
    public static void removeAccount(List<WotAccount> accounts, long accountId) {
        if (accounts == null) {
            return;
        }
        // Iterator.remove lets the loop delete entries without the ConcurrentModificationException
        // that List.remove inside a for-each loop would cause.
        Iterator<WotAccount> iterator = accounts.iterator();
        while (iterator.hasNext()) {
            WotAccount account = iterator.next();
            if (account != null && account.getAccountId() == accountId) {
                iterator.remove();
            }
        }
    }
}
