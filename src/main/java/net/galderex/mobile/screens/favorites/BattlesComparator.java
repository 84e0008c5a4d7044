/*
 * Orders players by battle count, largest first (500 before 300), and sorts equal counts by
 * nickname without regard to case.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

final class BattlesComparator implements Comparator<SortablePlayer> {
    @Override
    public final int compare(SortablePlayer p1, SortablePlayer p2) {
        if (p1.getBattles() == p2.getBattles()) {
            return p1.getNickname().compareToIgnoreCase(p2.getNickname());
        }
        return p2.getBattles() - p1.getBattles();
    }
}
