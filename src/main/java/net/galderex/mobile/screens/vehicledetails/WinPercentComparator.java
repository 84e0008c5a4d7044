/*
 * Orders FriendEntry objects by the fragment's compareWinPercent, breaking ties with
 * compareBattles. Other element types fail the cast.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Comparator;

final class WinPercentComparator implements Comparator {
    @Override
    public final int compare(Object a1, Object a2) {
        FriendEntry first = (FriendEntry) a1;
        FriendEntry second = (FriendEntry) a2;
        int result = VehicleDetailsFriendsFragment.compareWinPercent(first, second);
        return result == 0 ? VehicleDetailsFriendsFragment.compareBattles(first, second) : result;
    }
}
