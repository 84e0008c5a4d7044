/*
 * Orders clans by abbreviation ignoring case, so "ABC" and "abc" tie; this serves the TAG sort
 * order.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

import wgn.api.wotobject.Clan;

final class ClanAbbreviationComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        Clan clan1 = (Clan) lhs;
        Clan clan2 = (Clan) rhs;
        return clan1.getAbbreviation().compareToIgnoreCase(clan2.getAbbreviation());
    }
}
