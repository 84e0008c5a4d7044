/*
 * Wraps one AchievementComparison as a list row whose view type, fixed in addGroup, tells
 * createChildView which layout to use: 2 for repeatable, 3 for single, 4 for step achievements.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.uicomponents.ViewTypeItem;

/**
 * List item with link to an {@link AchievementComparison}
 */
final class AchievementListItem2 implements ViewTypeItem {
    private final int viewType;
    final AchievementComparison comparison;
    final CompareAchievementsAdapter2 adapter;

    public AchievementListItem2(CompareAchievementsAdapter2 adapter, int viewType, AchievementComparison comparison) {
        this.adapter = adapter;
        this.comparison = comparison;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
