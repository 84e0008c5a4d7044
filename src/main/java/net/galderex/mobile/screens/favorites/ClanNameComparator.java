/*
 * Orders clans by name ignoring case for the NAME sort, so "alpha" comes before "Beta".
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

import wgn.api.wotobject.Clan;

final class ClanNameComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        Clan clan1 = (Clan) lhs;
        Clan clan2 = (Clan) rhs;
        return clan1.getName().compareToIgnoreCase(clan2.getName());
    }
}
