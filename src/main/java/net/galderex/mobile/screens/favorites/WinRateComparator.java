/*
 * Orders players by win ratio, highest first, and sorts equal ratios by nickname ignoring case.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

final class WinRateComparator implements Comparator<SortablePlayer> {
    @Override
    public final int compare(SortablePlayer p1, SortablePlayer p2) {
        int ratio1;
        if (p1.getBattles() == 0) {
            ratio1 = 0;
        } else {
            // The ratio is scaled by 10000 and truncated: 550 wins of 1000 battles give 5500.
            // Players with no battles get 0, which avoids dividing by zero.
            ratio1 = (int)((double)p1.getWins() / (double)p1.getBattles() * 10000);
        }
        int ratio2;
        if (p2.getBattles() == 0) {
            ratio2 = 0;
        } else {
            ratio2 = (int)((double)p2.getWins() / (double)p2.getBattles() * 10000);
        }
        if (ratio1 == ratio2) {
            return p1.getNickname().compareToIgnoreCase(p2.getNickname());
        }
        return ratio2 - ratio1;
    }
}
