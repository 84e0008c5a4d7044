/*
 * Records each expand or collapse of a section into the adapter's selectionStates under the
 * section's key, so buildGroup can restore that state when sortBy rebuilds the sections; null
 * items are ignored.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.uicomponents.GroupExpandListener;

final class SelectionChangeListener implements GroupExpandListener {

    final VehicleCompareAdapter adapter;

    SelectionChangeListener(VehicleCompareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onGroupExpandChanged(int index, boolean state) {
        CompareSectionItem section = (CompareSectionItem) adapter.getItem(index);
        if (section != null) {
            adapter.selectionStates.put(section.key, state);
        }
    }
}
