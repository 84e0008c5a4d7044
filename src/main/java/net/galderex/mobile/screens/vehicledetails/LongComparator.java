/*
 * Ascending comparator for Long keys. ModuleSet uses it to keep id sets sorted, and the values are
 * unboxed for the less-than test.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Comparator;

final class LongComparator implements Comparator {

    LongComparator() {
        super();
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        Long key1 = (Long) obj1;
        Long key2 = (Long) obj2;
        return key1 < key2 ? -1 : key1.equals(key2) ? 0 : 1;
    }
}
