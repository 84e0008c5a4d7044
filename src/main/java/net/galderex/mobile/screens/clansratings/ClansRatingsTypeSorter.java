/*
 * Orders a list of rating types and the rank fields inside each type, using two comparators held
 * as shared static instances.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClansRatingsType;

public final class ClansRatingsTypeSorter {

    private static Comparator<ClanRankField> rankFieldComparator = new ClanRankFieldComparator();
    private static Comparator<ClansRatingsType> periodComparator = new ClansRatingsTypePeriodComparator();

    /**
     * A null list is returned as is. Rank fields are sorted in place during the scan. Once a type
     * with the ALL period is found, a new list holding only that type is returned, so types after
     * it keep unsorted fields and the input list is not reordered. Without such a type, the input
     * list itself is sorted by period and returned.
     */
    public static List<ClansRatingsType> sortTypes(List<ClansRatingsType> types) {
        if (types == null)
            return types;

        for (ClansRatingsType type : types) {
            if (type.getRankFields() != null) {
                Collections.sort(type.getRankFields(), rankFieldComparator);
            }

            if (ClanRatingPeriod.ALL.equals(type.getPeriod())) {
                List<ClansRatingsType> remainingTypes = new ArrayList<ClansRatingsType>();
                remainingTypes.add(type);
                return remainingTypes;
            }
        }

        Collections.sort(types, periodComparator);
        return types;
    }

}
