/*
 * Takes the loaded map from account id to vehicle achievement lists, stores the second account's
 * achievements in the fragment's secondAwards, and then asks the fragment to show its content.
 */
package net.galderex.mobile.screens.compare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.VehicleAchievements;

final class RightAchievementsLoadedCallback implements Action1<Object> {
    final CompareDetailVehicleAchievementFragment fragment;

    RightAchievementsLoadedCallback(final CompareDetailVehicleAchievementFragment instance) {
        this.fragment = instance;
    }

    @Override
    public final void call(final Object x) {
        Map<Long, List<VehicleAchievements>> vehicleAchievementsMap = (Map<Long, List<VehicleAchievements>>) x;
        List<VehicleAchievements> playerAchievements =
                vehicleAchievementsMap.get(this.fragment.accountIdSecond);
        // Only the first list element is used. A missing key, an empty list or null achievements
        // all end as an empty HashMap, so secondAwards is never null when showContent runs.
        this.fragment.secondAwards = playerAchievements != null && playerAchievements.size() > 0
                ? playerAchievements.get(0).getAchievements() : null;
        if (this.fragment.secondAwards == null) {
            this.fragment.secondAwards = new HashMap<>();
        }
        this.fragment.showContent();
    }
}
