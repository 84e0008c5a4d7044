/*
 * Takes both players' achievement results keyed by account id, stores each player's name-to-count
 * map on the fragment, and rebuilds the adapter's groups from them.
 */
package net.galderex.mobile.screens.compare;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.AccountAchievements;

/**
 * Receives compare data.
 */
final class AchievementsLoadedAction implements Action1<Object> {
    final ComparisonLoadAction parent;

    AchievementsLoadedAction(ComparisonLoadAction parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object t1) {
        @SuppressWarnings("unchecked")
        Map<Long, AccountAchievements> awards = (Map<Long, AccountAchievements>) t1;
        AccountAchievements firstResult = awards.get(parent.fragment.accountIdFirst);
        AccountAchievements secondResult = awards.get(parent.fragment.accountIdSecond);

        parent.fragment.firstAwards = firstResult != null ? firstResult.getAchievements() : null;
        parent.fragment.secondAwards = secondResult != null ? secondResult.getAchievements() : null;

        // A missing account or null result becomes an empty map, so setComparisonValues never
        // returns early here and the absent player shows 0 on every row.
        if (parent.fragment.firstAwards == null) {
            parent.fragment.firstAwards = new HashMap<>();
        }
        if (parent.fragment.secondAwards == null) {
            parent.fragment.secondAwards = new HashMap<>();
        }
        // Loading is finished and the awards view updated before clearGroups, so the adapter then
        // builds its groups only from this result.
        parent.fragment.dataLoader.finishLoading();
        parent.fragment.updateAwardsView();
        // Update data in UI
        parent.fragment.adapter.clearGroups();
        parent.fragment.adapter.setComparisonValues(parent.fragment.firstAwards,
                parent.fragment.secondAwards);
    }
}
