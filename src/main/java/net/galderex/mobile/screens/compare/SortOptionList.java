/*
 * Fixed list of six sort types, in the order class, nation, tier, battles, wins, name; a position
 * in this list identifies a sort type.
 */
package net.galderex.mobile.screens.compare;

import java.util.ArrayList;

import net.galderex.mobile.screens.profile.vehicles.SortType;

final class SortOptionList extends ArrayList<SortType> {
    SortOptionList() {
        add(SortType.CLASS);
        add(SortType.NATION);
        add(SortType.TIER);
        add(SortType.BATTLES);
        add(SortType.WINS);
        add(SortType.NAME);
    }
}
