/*
 * Comparator for FriendEntry lists that delegates to the fragment's compareBattles. Any other
 * element type fails the cast with ClassCastException.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Comparator;

/**
 * Orders entries by battles.
 */
final class BattlesComparator implements Comparator {
    @Override
    public final int compare(Object a1, Object a2) {
        FriendEntry first = (FriendEntry) a1;
        FriendEntry second = (FriendEntry) a2;
        int result = VehicleDetailsFriendsFragment.compareBattles(first, second);
        return result == 0 ? VehicleDetailsFriendsFragment.compareBattles(first, second) : result;
    }
}
