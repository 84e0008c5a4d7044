/*
 * Expandable group used as a filter header row; its view type depends on whether its adapter has
 * content.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.uicomponents.ExpandableGroup;

final class CompareFilterItem extends ExpandableGroup {
    String title;
    CharSequence subtitle;
    CompareAchievementsAdapter filter;

    protected CompareFilterItem() {
        super(null, null, null);
    }

    /**
     * filter must be assigned before this runs, since it is dereferenced; an empty adapter gives
     * type 0, otherwise 1.
     */
    @Override
    public final int getViewType() {
        return this.filter.isEmpty() ? 0 : 1;
    }
}
