/*
 * List row that carries a list of achievement entries and always reports view type 2 to the
 * adapter.
 */
package net.galderex.mobile.screens.compare;

import java.util.List;

import net.galderex.mobile.uicomponents.ViewTypeItem;

final class AchievementListItem implements ViewTypeItem {
    public List<AchievementEntry> entries;

    @Override // net.galderex.mobile.uicomponents.ViewTypeItem
    public final int getViewType() {
        // Constant 2, the same value CompareVehicleItem returns, so both kinds of row report the
        // same type.
        return 2;
    }
}
