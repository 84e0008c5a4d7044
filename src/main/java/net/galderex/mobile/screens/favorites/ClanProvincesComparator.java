/*
 * Orders clans by ClanSorter.compareByProvinces, most provinces first, and breaks ties by
 * case-insensitive name only when both names are non-null.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

import wgn.api.wotobject.Clan;

final class ClanProvincesComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        Clan clan1 = (Clan) lhs;
        Clan clan2 = (Clan) rhs;
        int result = ClanSorter.compareByProvinces(clan1, clan2);
        return result == 0 && clan1.getName() != null && clan2.getName() != null
                ? clan1.getName().compareToIgnoreCase(clan2.getName()) : result;
    }
}
