/*
 * Saves each expand or collapse under the group's key in the adapter's expandedStates, so addGroup
 * restores it when groups are rebuilt; a null item at that position is ignored.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.uicomponents.GroupExpandListener;

/**
 * On group expand/collapse event listener.
 */
final class ExpandStateListener implements GroupExpandListener {
    final CompareAchievementsAdapter2 adapter;

    ExpandStateListener(CompareAchievementsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGroupExpandChanged(int groupPosition, boolean isExpanded) {
        AchievementGroup group = (AchievementGroup) adapter.getItem(groupPosition);
        if (group != null) {
            adapter.expandedStates.put(group.key, isExpanded);
        }
    }
}
