/*
 * Takes the loaded map from account id to vehicle achievement lists, stores the first account's
 * achievements in the fragment's firstAwards, and then asks the fragment to show its content.
 */
package net.galderex.mobile.screens.compare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.VehicleAchievements;

final class LeftAchievementsLoadedCallback implements Action1<Object> {
    final CompareDetailVehicleAchievementFragment fragment;

    LeftAchievementsLoadedCallback(final CompareDetailVehicleAchievementFragment instance) {
        this.fragment = instance;
    }

    @Override
    public final void call(final Object x) {
        Map<Long, List<VehicleAchievements>> vehicleAchievementsMap = (Map) x;
        List<VehicleAchievements> playerAchievements = vehicleAchievementsMap
                .get(this.fragment.accountIdFirst);
        // Only the first list element is used. A missing key, an empty list or null achievements
        // all end as an empty HashMap, so firstAwards is never null when showContent runs.
        this.fragment.firstAwards = playerAchievements != null && playerAchievements.size() > 0
                ? playerAchievements.get(0).getAchievements() : null;
        if (this.fragment.firstAwards == null) {
            this.fragment.firstAwards = new HashMap<>();
        }
        this.fragment.showContent();
    }
}
