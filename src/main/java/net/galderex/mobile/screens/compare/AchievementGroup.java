/*
 * Holds one section's compared rows under a display title, passing its section key and rows to
 * ExpandableGroup and setting its starting expand state.
 */
package net.galderex.mobile.screens.compare;

import java.util.List;

import net.galderex.mobile.uicomponents.ExpandableGroup;
import net.galderex.mobile.uicomponents.ViewTypeItem;

/**
 * Titled group of compared achievements of one achievement section.
 */
final class AchievementGroup extends ExpandableGroup {
    String title;
    final CompareAchievementsAdapter2 adapter;
    public AchievementGroup(CompareAchievementsAdapter2 adapter, String key, String title, List<ViewTypeItem> items, boolean isExpanded) {
        super(adapter, key, items);
        this.adapter = adapter;
        this.expanded = isExpanded;
        this.title = title;
    }

    @Override
    public int getViewType() {
        // Reports view type 0 while the adapter is empty and 1 otherwise, the two non-child types
        // counted in getCustomViewTypeCount.
        if (adapter.isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }
}
