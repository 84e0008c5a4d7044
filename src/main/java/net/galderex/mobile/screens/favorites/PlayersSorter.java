/*
 * Sorts player lists in place by the chosen SortType. Each type maps to a comparator: shared
 * static instances for battles, wins and last battle time, and a fresh
 * CurrentAccountFirstComparator for names.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlayersSorter {

    private static Comparator<SortablePlayer> battlesComparator = new BattlesComparator();
    private static Comparator<SortablePlayer> winsComparator = new WinRateComparator();
    private static Comparator<SortablePlayer> lastBattleComparator = new CompositeComparator();

    public static void sort(List<? extends SortablePlayer> items, SortType sortType) {
        if (sortType == null) {
            return;
        }

        switch (sortType) {
            case NAME:
                // Built per call so the current user id is read from preferences at sort time.
                Collections.sort(items, new CurrentAccountFirstComparator());
                break;
            case BATTLES:
                Collections.sort(items, battlesComparator);
                break;
            case WINS:
                Collections.sort(items, winsComparator);
                break;
            case LAST_BATTLE_TIME:
                Collections.sort(items, lastBattleComparator);
                break;
            default:
                // Reached only if SortType gains a constant that has no case here.
                throw new IllegalArgumentException("Unsupported sorting: " + sortType);
        }
    }
}
