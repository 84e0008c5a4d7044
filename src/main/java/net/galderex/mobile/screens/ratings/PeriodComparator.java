/*
 * Orders ratings types by their period, placing types that have no period before the rest.
 */
package net.galderex.mobile.screens.ratings;

import java.util.Comparator;

import wgn.api.wotobject.RatingsType;

final class PeriodComparator implements Comparator {
    PeriodComparator() {
    }

    /**
     * A null type and a type with a null period both count as having no period. Two such types
     * compare equal, and either one sorts before any type that has a period. Otherwise periods
     * compare by enum ordinal, so ordinals 2 and 0 give 2.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        boolean firstHasPeriod = true;
        RatingsType type1 = (RatingsType) obj;
        RatingsType type2 = (RatingsType) obj2;
        if (((type1 == null || type1.getPeriod() == null) && (type2 == null || type2.getPeriod() == null)) ? false : true) {
            if (type1 == null || type1.getPeriod() == null) {
                firstHasPeriod = false;
            }
            if (firstHasPeriod) {
                if (type2 == null || type2.getPeriod() == null) {
                    return 1;
                }
                return type1.getPeriod().ordinal() - type2.getPeriod().ordinal();
            }
            return -1;
        }
        return 0;
    }
}
