/*
 * Sorts a clan list in place with one of four stateless shared comparators, chosen by
 * ClanSortOrder; a null order leaves the list untouched. compareByProvinces also backs
 * ClanProvincesComparator, which adds a name tie-break.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import wgn.api.wotobject.Clan;

/**
 * Sorts clans according to specified sorting order
 */
public final class ClanSorter {
    private static Comparator<Clan> byName = new ClanNameComparator();
    
    private static Comparator<Clan> byMembers = new ClanMembersComparator();

    private static Comparator<Clan> byAbbreviation = new ClanAbbreviationComparator();

    private static Comparator<Clan> byProvinces = new ClanProvincesComparator();

    public static void sortClans(List<? extends Clan> clans, ClanSortOrder sorting) {
        if (sorting == null) {
            return;
        }
        switch (sorting) {
        case NAME:
            Collections.sort(clans, byName);
            break;
        case MEMBERS_COUNT:
            Collections.sort(clans, byMembers);
            break;
        case TAG:
            Collections.sort(clans, byAbbreviation);
            break;
        case PROVINCES_COUNT:
            Collections.sort(clans, byProvinces);
            break;
        default:
            // Reached only if a constant is added to ClanSortOrder without a matching case here.
            throw new IllegalArgumentException("Unsupported sorting: " + sorting);
        }
    }

    /**
     * Orders clans by provinces count, descending; clans without provinces go last.
     */
    static int compareByProvinces(Clan clan1, Clan clan2) {
        // A null clan counts as having no provinces, so two nulls tie.
        if (clan1 == null && clan2 == null) {
            return 0;
        }
        // When clan2 has provinces and clan1 does too, subtraction gives descending order: clan1 5
        // and clan2 3 give 3 − 5 = −2, so clan1 comes first. If clan1 has none, it sorts after
        // clan2 (1).
        if (clan2 != null && clan2.getProvincesCount() != null && clan2.getProvincesCount() != 0) {
            if (clan1 != null && clan1.getProvincesCount() != null && clan1.getProvincesCount() != 0) {
                return clan2.getProvincesCount() - clan1.getProvincesCount();
            }
            return 1;
        }
        // Both null and zero province counts are treated as having no provinces; two clans without
        // provinces are equal.
        return clan1 != null && clan1.getProvincesCount() != null && clan1.getProvincesCount() != 0 ? -1 : 0;
    }
}
