/*
 * Orders battles by time, earliest first; both arguments must be non-null, since they are cast and
 * read without checks.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;

import wgn.api.wotobject.gm20.GM2ClanBattle;

final class ClanBattleTimeComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        GM2ClanBattle b1 = (GM2ClanBattle) o1;
        GM2ClanBattle b2 = (GM2ClanBattle) o2;

        // compare two times
        return (int) (b1.getTime() - b2.getTime());
    }
}
