/*
 * Helpers that pick a ratings period and narrow account ratings to one ratings type. The stored
 * period in RatingsSettings is checked against the available types, and types can be looked up by
 * period. Account ratings are reduced to placed accounts and to the rank fields the type lists.
 */
package net.galderex.mobile.screens.ratings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;
import wgn.api.wotobject.RatingsType.RatingsPeriod;

public final class RatingsFilter {
    /**
     * The types list must not be empty, because the fallback takes the first type's period. For
     * example, a stored WEEK with only ALL and MONTH types present switches the setting to the
     * first of those.
     */
    public static void ensurePeriodSelected(List<RatingsType> types) {
        boolean contains = containsPeriod(RatingsSettings.getInstance().period, types);
        if (!contains) {
            RatingsPeriod tmpPeriod = types.get(0).getPeriod();
            RatingsSettings.getInstance().period = tmpPeriod;
        }
    }

    /**
     * Calls equals on each element's period, so every type in the list needs a non-null period.
     * The loop stops at the first match.
     */
    private static boolean containsPeriod(RatingsPeriod period, List<RatingsType> types) {
        boolean result = false;
        Iterator<RatingsType> it = types.iterator();
        while (true) {
            if (it.hasNext()) {
                RatingsPeriod elemPeriod = it.next().getPeriod();
                if (elemPeriod.equals(period)) {
                    result = true;
                    break;
                }
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first type whose period equals the given one, or null when there is no match or
     * the list is null.
     */
    public static RatingsType findByPeriod(RatingsPeriod period, List<RatingsType> types) {
        if (types == null) {
            return null;
        }

        RatingsType type = null;
        Iterator<RatingsType> iterator = types.iterator();
        while (true) {
            if (iterator.hasNext()) {
                RatingsType tmpType = iterator.next();
                RatingsPeriod tmpPeriod = tmpType.getPeriod();
                if (tmpPeriod.equals(period)) {
                    type = tmpType;
                    break;
                }
            } else {
                break;
            }
        }
        return type;
    }

    /**
     * Kept AccountRatings objects are the caller's own and are changed in place: their containers
     * are replaced by a new map holding only the keys of the type's rank fields. Unplaced accounts
     * are left out of the result untouched.
     */
    public static Map<Long, AccountRatings> filterPlacedRatings(Map<Long, AccountRatings> ratings, RatingsType ratingsType) {
        Map<Long, AccountRatings> filteredRatings = new HashMap<Long, AccountRatings>();
        for (Long accountId : ratings.keySet()) {
            AccountRatings accRatings = ratings.get(accountId);
            if (isPlaced(accRatings)) {
                Map<String, RatingContainer> containers = new HashMap<String, RatingContainer>();
                for (RankField rankField : ratingsType.getRankFields()) {
                    RatingContainer container = accRatings.getRatingContainers().get(rankField.getJsonKey());
                    if (container != null) {
                        containers.put(rankField.getJsonKey(), container);
                    }
                }
                accRatings.setRatingContainers(containers);
                filteredRatings.put(accountId, accRatings);
            }
        }
        return filteredRatings;
    }

    // A player is placed once no more battles are required to enter the ratings
    private static boolean isPlaced(AccountRatings rating) {
        // A null rating or a missing battles count means not placed; 0 battles to play is placed,
        // 3 is not.
        return rating != null && rating.getBattlesToPlay() != null && rating.getBattlesToPlay().intValue() <= 0;
    }
}
