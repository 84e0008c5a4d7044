/*
 * Orders players by last battle time (newest first), then by rank (higher first), then by nickname
 * in reverse order ignoring case. Each later key is used only while the earlier ones tie. At every
 * key, a player that has a value goes ahead of one that lacks it or is null, and two missing
 * values tie.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

final class CompositeComparator implements Comparator<SortablePlayer> {
    @Override
    public final int compare(SortablePlayer lhs, SortablePlayer rhs) {
        int result = 0;
        if (lhs != null && lhs.getLastBattleTime() != null || (rhs != null && rhs.getLastBattleTime() != null)) {
            if (rhs != null && rhs.getLastBattleTime() != null) {
                if (lhs != null && lhs.getLastBattleTime() != null) {
                    // Times are subtracted as longs and cast to int. For example, lhs 1000 and rhs
                    // 1500 give 500, so the later rhs sorts first.
                    result = (int) (rhs.getLastBattleTime() - lhs.getLastBattleTime());
                } else {
                    result = 1;
                }
            } else {
                result = -1;
            }
        }
        if (result == 0) {
            if (lhs != null && lhs.getRank() != null || (rhs != null && rhs.getRank() != null)) {
                if (rhs != null && rhs.getRank() != null) {
                    if (lhs != null && lhs.getRank() != null) {
                        result = rhs.getRank() - lhs.getRank();
                    } else {
                        result = 1;
                    }
                } else {
                    result = -1;
                }
            }
        }
        if (result == 0) {
            if (lhs != null && lhs.getNickname() != null || (rhs != null && rhs.getNickname() != null)) {
                if (rhs != null && rhs.getNickname() != null) {
                    if (lhs != null && lhs.getNickname() != null) {
                        // The arguments are swapped, so nicknames run from Z to A. With rhs "bob"
                        // and lhs "alice" the result is positive, so bob comes first.
                        result = (rhs.getNickname().compareToIgnoreCase(lhs.getNickname()));
                    } else {
                        result = 1;
                    }
                } else {
                    result = -1;
                }
            }
        }
        return result;
    }
}
