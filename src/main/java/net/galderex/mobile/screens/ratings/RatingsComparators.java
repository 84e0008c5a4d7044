/*
 * Sorting helpers that put ratings types and account ratings into display order by sorting the
 * given lists in place.
 */
package net.galderex.mobile.screens.ratings;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;

public final class RatingsComparators {
    private static Comparator<RankField> rankFieldOrder = new RankFieldComparator();
    private static Comparator<RatingsType> periodOrder = new PeriodComparator();

    /**
     * Each type's rank field list is sorted by enum order first, then the types themselves are
     * sorted by period. A null list is returned as null; otherwise the same list object is
     * returned.
     */
    public static List<RatingsType> sortRatings(List<RatingsType> types) {
        if (types != null) {
            for (RatingsType t : types) {
                if (t.getRankFields() != null) {
                    Collections.sort(t.getRankFields(), rankFieldOrder);
                }
            }
            Collections.sort(types, periodOrder);
        }
        return types;
    }

	/**
	 * Sorts by rank under the given container key in ascending order, so place 1 precedes place 2
	 * and unranked accounts come first.
	 */
	public static void sortByRank(List<AccountRatings> accRatingList, String rankFieldName) {
        if (accRatingList.isEmpty()) return;
        Collections.sort(accRatingList, new RankValueComparator(rankFieldName));
    }
}
