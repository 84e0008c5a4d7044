/*
 * Stores the loaded encyclopedia achievement map on the fragment and then calls showContent, which
 * comes after the assignment so it can read that map.
 */
package net.galderex.mobile.screens.compare;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class VehicleAchievementsLoadAction implements Action1<Object> {
    final CompareDetailVehicleAchievementFragment fragment;
    VehicleAchievementsLoadAction(CompareDetailVehicleAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object awardsMap) {
        @SuppressWarnings("unchecked")
        Map<String, EncyclopediaAchievement> map = (Map<String, EncyclopediaAchievement>) awardsMap;
        fragment.achievements = map;
        fragment.showContent();
    }
}
