/*
 * Orders rating types by the declaration order of their period. Null types and types without a
 * period come first, and any two of those are equal.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.Comparator;

import wgn.api.wotobject.clanratings.ClansRatingsType;

final class ClansRatingsTypePeriodComparator implements Comparator<ClansRatingsType> {
    ClansRatingsTypePeriodComparator() {}

    @Override
    public final int compare(ClansRatingsType lhs, ClansRatingsType rhs) {
        boolean lhsPeriod = lhs != null && lhs.getPeriod() != null;
        boolean rhsPeriod = rhs != null && rhs.getPeriod() != null;

        if (!lhsPeriod && !rhsPeriod) return 0;
        if (!lhsPeriod) return -1;
        if (!rhsPeriod) return 1;

        return lhs.getPeriod().ordinal() - rhs.getPeriod().ordinal();
    }
}
