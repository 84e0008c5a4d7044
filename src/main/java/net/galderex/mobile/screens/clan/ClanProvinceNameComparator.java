/*
 * Orders provinces alphabetically by name ignoring case; a null province or a null name sorts
 * after named ones.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;

import wgn.api.wotobject.gm20.GM2ClanProvince;

final class ClanProvinceNameComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        GM2ClanProvince p1 = (GM2ClanProvince) o1;
        GM2ClanProvince p2 = (GM2ClanProvince) o2;

        if ((p1 == null || p1.getProvinceName() == null)
                && (p2 == null || p2.getProvinceName() == null)) {
            return 0;
        }
        // null are less prior
        if (p1 == null || p1.getProvinceName() == null) {
            return 1;
        }
        if (p2 == null || p2.getProvinceName() == null) {
            return -1;
        }

        // compare two names
        return p1.getProvinceName().compareToIgnoreCase(p2.getProvinceName());
    }
}
