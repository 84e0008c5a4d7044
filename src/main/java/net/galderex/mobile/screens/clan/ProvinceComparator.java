/*
 * Orders provinces by type rank and, within the same type, by map name ignoring case; a null
 * province or null type sorts after a typed one.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;

import wgn.api.wotobject.ClanProvinceType;
import wgn.api.wotobject.Province;

final class ProvinceComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Province p1 = (Province) o1;
        Province p2 = (Province) o2;

        int compare = compareTypes(p1, p2);
        if (compare == 0) {
            compare = p1.getMapName().compareToIgnoreCase(p2.getMapName());
        }

        return compare;
    }

    // gold provinces first, then normal ones, then the rest
    private static int compareTypes(Province p1, Province p2) {
        if ((p1 == null || p1.getType() == null) && (p2 == null || p2.getType() == null)) {
            return 0;
        }
        // null are less prior
        if (p1 == null || p1.getType() == null) {
            return 1;
        }
        if (p2 == null || p2.getType() == null) {
            return -1;
        }

        // compare two types
        if (p2.getType() == p1.getType()) {
            return 0;
        }
        // In a trace, p1 NORMAL against p2 of another type gives -1, so NORMAL comes first, and
        // the reverse gives 1. GOLD on either side is decided before NORMAL is checked.
        if (p2.getType() == ClanProvinceType.GOLD) {
            return 1;
        }
        if (p1.getType() == ClanProvinceType.GOLD) {
            return -1;
        }
        if (p2.getType() == ClanProvinceType.NORMAL) {
            return 1;
        }
        return -1;
    }
}
