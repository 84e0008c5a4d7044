/*
 * Orders legacy clan battles by battle time ascending, then by the first province id ignoring
 * case, then by the type enum's ordinal. Each key puts a null battle or a missing value (time 0, a
 * null or empty province list, a null type) after a present one. A later key is consulted only
 * when the earlier ones tie.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;

import wgn.api.wotobject.ClanBattle;

final class ClanBattleComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ClanBattle cb1 = (ClanBattle) o1;
        ClanBattle cb2 = (ClanBattle) o2;
        int compare = compareTimes(cb1, cb2);
        if (compare == 0) {
            compare = compareProvinceIds(cb1, cb2);
        }
        if (compare == 0) {
            compare = compareTypes(cb1, cb2);
        }

        return compare;
    }

    /**
     * Times 1200 and 1500 give -300, so the 1200 battle comes first. Time 0 counts as missing, so
     * 0 against 1500 returns 1 and the 0 battle goes last.
     */
    private static int compareTimes(ClanBattle c1, ClanBattle c2) {
        if ((c1 == null || c1.getTime() == 0)
                && (c2 == null || c2.getTime() == 0)) {
            return 0;
        }
        // null are less prior
        if (c1 == null || c1.getTime() == 0) {
            return 1;
        }
        if (c2 == null || c2.getTime() == 0) {
            return -1;
        }

        // compare two times
        return (int) (c1.getTime() - c2.getTime());
    }

    /**
     * Only the first id of each list is compared, so lists ["b","z"] and ["A"] put the second
     * battle first.
     */
    private static int compareProvinceIds(ClanBattle c1, ClanBattle c2) {
        if ((c1 == null || c1.getProvincesIds() == null || c1.getProvincesIds().size() == 0)
                && (c2 == null || c2.getProvincesIds() == null || c2.getProvincesIds().size() == 0)) {
            return 0;
        }
        // null are less prior
        if (c1 == null || c1.getProvincesIds() == null || c1.getProvincesIds().size() == 0) {
            return 1;
        }
        if (c2 == null || c2.getProvincesIds() == null || c2.getProvincesIds().size() == 0) {
            return -1;
        }

        // compare two ids
        return c1.getProvincesIds().get(0).compareToIgnoreCase(c2.getProvincesIds().get(0));
    }

    private static int compareTypes(ClanBattle c1, ClanBattle c2) {
        if ((c1 == null || c1.getType() == null) && (c2 == null || c2.getType() == null)) {
            return 0;
        }
        // null are less prior
        if (c1 == null || c1.getType() == null) {
            return 1;
        }
        if (c2 == null || c2.getType() == null) {
            return -1;
        }

        // compare two Type
        return c1.getType().ordinal() - c2.getType().ordinal();
    }
}
