package net.galderex.mobile.screens.vehicledetails;

import java.util.List;
import java.util.Map;

import wgn.api.wotobject.VehicleAchievements;

/**
 * Takes the account's first achievements list (the request asks for this vehicle only), or null
 * if none, and refreshes the adapter.
 */
final class AchievementsDataSubscriber implements rx.functions.Action1<Object> {
    final AchievementsLoadSubscriber parent;

    AchievementsDataSubscriber(AchievementsLoadSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public final void call(Object t) {
        Map<Long, List<VehicleAchievements>> achievementsMap = (Map) t;
        List<VehicleAchievements> achievementsList = achievementsMap.get(parent.fragment.accountId);
        parent.fragment.filterCounts = achievementsList != null && achievementsList.size() > 0
                ? achievementsList.get(0).getAchievements() : null;
        parent.fragment.adapter.setFilterCounts(parent.fragment.filterCounts, null);
        parent.fragment.adapter.notifyDataSetChanged();
        VehicleAchievementsFragment.showAchievementsState(parent.fragment);
    }
}
