package net.galderex.mobile.screens.ratings;

import java.util.HashMap;
import java.util.Map;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;

/**
 * Picks, from an API ratings map, the accounts that hold a place in a ratings type's rankings.
 */
public final class RatingsTypeUtils {

    private RatingsTypeUtils() {
    }

    /**
     * Keeps the accounts that have a rank in at least one rank field of the type; with no type
     * every account with ratings is kept.
     */
    public static Map<Long, AccountRatings> filterPlacedRatings(Map<Long, AccountRatings> ratings,
                                                                RatingsType ratingsType) {
        // The result is always a new map, never null, and empty when ratings is null.
        Map<Long, AccountRatings> placed = new HashMap<>();
        if (ratings == null) {
            return placed;
        }
        for (Map.Entry<Long, AccountRatings> entry : ratings.entrySet()) {
            AccountRatings accountRatings = entry.getValue();
            // Null entries are dropped even when no type is given.
            if (accountRatings == null) {
                continue;
            }
            if (ratingsType == null || hasRank(accountRatings, ratingsType)) {
                placed.put(entry.getKey(), accountRatings);
            }
        }
        return placed;
    }

    private static boolean hasRank(AccountRatings accountRatings, RatingsType ratingsType) {
        Map<String, RatingContainer> containers = accountRatings.getRatingContainers();
        // With no containers or no rank fields there is no rank, so the account is left out.
        if (containers == null || ratingsType.getRankFields() == null) {
            return false;
        }
        for (RankField field : ratingsType.getRankFields()) {
            // Rank fields are looked up by their JSON key; a container without a rank counts as
            // unplaced.
            RatingContainer container = containers.get(field.getJsonKey());
            if (container != null && container.getRank() != null) {
                return true;
            }
        }
        return false;
    }
}
