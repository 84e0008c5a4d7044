/*
 * Orders rank fields by the positions given in a field-to-index map, with unlisted fields last.
 */
package net.galderex.mobile.screens.ratings;

import java.util.Comparator;
import java.util.Map;

import wgn.api.wotobject.RatingsType.RankField;

final class RankFieldOrder implements Comparator {
    private Map<RankField, Integer> order;

    RankFieldOrder(Map<RankField, Integer> orderedRankFields) {
        this.order = orderedRankFields;
    }

    /**
     * Indices are subtracted, so indices 0 and 2 give -2. A field absent from the map sorts after
     * every listed one, and two absent fields compare equal.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        RankField field1 = (RankField) obj;
        RankField field2 = (RankField) obj2;
        Integer i1 = order.get(field1);
        Integer i2 = order.get(field2);
        if (i1 == null && i2 == null) {
            return 0;
        }
        if (i1 == null) {
            return 1;
        }
        if (i2 == null) {
            return -1;
        }
        return i1 - i2;
    }
}
