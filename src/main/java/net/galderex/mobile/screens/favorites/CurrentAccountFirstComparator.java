/*
 * Orders players by nickname ignoring case, but puts the account whose id comes from the user
 * preferences ahead of every other player.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

import net.galderex.mobile.settings.model.UserPreferences;

public final class CurrentAccountFirstComparator implements Comparator<SortablePlayer> {

    private long currentAccountId;

    CurrentAccountFirstComparator() {
        // The id is read once, here, which is why PlayersSorter builds a new instance for each
        // name sort.
        currentAccountId = UserPreferences.getUserIdAsLong();
    }

    @Override
    public final int compare(SortablePlayer first, SortablePlayer second) {
        if (first.getAccountId() == currentAccountId) {
            return -1;
        } else if (second.getAccountId() == currentAccountId) {
            return 1;
        }
        return first.getNickname().compareToIgnoreCase(second.getNickname());
    }
}
