/*
 * Rx callback that receives the achievement definitions keyed by name and hands them to the
 * fragment's adapter.
 */
package net.galderex.mobile.screens.profile.achievements;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class AchievementsDataAction implements Action1<Object> {
    final AchievementFragment fragment;

    AchievementsDataAction(final AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final Object response) {
        // The response must be a map of name to achievement, or the cast fails.
        @SuppressWarnings("unchecked")
        final Map<String, EncyclopediaAchievement> achievements =
                (Map<String, EncyclopediaAchievement>) response;
        // This only regroups definitions; the list is rebuilt when counts are set afterwards.
        fragment.adapter.setAchievements(achievements);
    }
}
