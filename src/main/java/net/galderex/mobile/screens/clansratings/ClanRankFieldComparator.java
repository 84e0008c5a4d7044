/*
 * Orders clan rank fields by enum declaration order. Nulls come before any field, and two nulls
 * are equal.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.Comparator;

import wgn.api.wotobject.clanratings.ClanRankField;

final class ClanRankFieldComparator implements Comparator<ClanRankField> {
    ClanRankFieldComparator() {}

    @Override
    public final int compare(ClanRankField lhs, ClanRankField rhs) {
        if (lhs == null && rhs == null) return 0;
        if (lhs == null) return -1;
        if (rhs == null) return 1;
        return lhs.ordinal() - rhs.ordinal();
    }
}
