/*
 * Orders rank fields by enum declaration order, with null fields first.
 */
package net.galderex.mobile.screens.ratings;

import java.util.Comparator;

import wgn.api.wotobject.RatingsType.RankField;

final class RankFieldComparator implements Comparator {
    RankFieldComparator() {
    }

    /**
     * Two nulls give 0, a null left side gives -1 and a null right side gives 1. Otherwise the
     * ordinals are subtracted, so a field declared later sorts after.
     */
    @Override
    public final int compare(Object rank1, Object rank2) {
        RankField rank = (RankField) rank1;
        RankField field = (RankField) rank2;
        if (rank == null && field == null) {
            return 0;
        }
        if (rank == null) {
            return -1;
        }
        if (field == null) {
            return 1;
        }
        return rank.ordinal() - field.ordinal();
    }
}
