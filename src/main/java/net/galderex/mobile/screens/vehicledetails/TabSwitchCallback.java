/*
 * Receives the per-account vehicle statistics and stores them on the fragment. It switches
 * filterMode to the other list when the current one has no members or no statistics, then builds,
 * sorts and shows the items and makes the controls visible.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import java.util.Map;

import rx.functions.Action1;

final class TabSwitchCallback implements Action1<Object> {
    final VehicleDetailsFriendsFragment fragment;

    TabSwitchCallback(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        fragment.statisticsByAccount = (Map) result;
        // Clan mode falls back to friends when there are no clan members or none of them have
        // statistics for this vehicle.
        if (fragment.filterMode == FilterMode.CLAN && (!fragment.hasClanMembers
                || !VehicleDetailsFriendsFragment.hasVehicleStatistics(fragment, fragment.clanAccountIds))) {
            fragment.filterMode = FilterMode.FRIENDS;
            fragment.updateFilterOptionLabel();
        } else
        if (fragment.filterMode == FilterMode.FRIENDS && (!fragment.showFriendsList
                || !VehicleDetailsFriendsFragment.hasVehicleStatistics(fragment, fragment.friendIds))) {
            fragment.filterMode = FilterMode.CLAN;
            fragment.updateFilterOptionLabel();
        }

        // The statistics map must be stored before this step, because building the items reads it.
        fragment.buildStatsItems();
        VehicleDetailsFriendsFragment target = fragment;
        target.sortItems(target.sortMode, target.statsItems);
        fragment.updateListState();
        fragment.controlsView.setVisibility(View.VISIBLE);
    }
}
