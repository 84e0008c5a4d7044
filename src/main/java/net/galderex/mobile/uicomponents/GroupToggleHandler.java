/*
 * Toggles the group at a row position captured when the row was bound. It flips the group's
 * expanded flag and rebuilds the adapter's flat row list. It records which indicator animation
 * getView should play next, refreshes the list, then reports the new state to the adapter's
 * expandListener.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class GroupToggleHandler implements View.OnClickListener {
    final GroupedItemAdapter adapter;
    final int position;

    GroupToggleHandler(GroupedItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Group click handler.
        Object expandedObj = adapter.getItem(position);
        if (expandedObj != null) {
            // The two count checks reduce to position being in range and the item being an
            // ExpandableGroup; any other row is ignored.
            if (position < adapter.getCount() &&
                    (position >= adapter.getCount() || expandedObj instanceof ExpandableGroup)) {
                ExpandableGroup expandGroup = (ExpandableGroup) expandedObj;

                boolean toggle = expandGroup.expanded;
                expandGroup.expanded = !toggle;

                // The rebuild must come before notifyDataSetChanged, or the list would redraw from
                // the old rows.
                adapter.rebuildVisibleItems();
                // toggle holds the old state: a group that was expanded is now collapsing, so it
                // gets COLLAPSE.
                if (toggle) {
                    expandGroup.pendingAnimation = ExpandState.COLLAPSE;
                } else {
                    expandGroup.pendingAnimation = ExpandState.EXPAND;
                }
                adapter.notifyDataSetChanged();

                // Fire listener event: group expand state has changed.
                GroupExpandListener listener = adapter.expandListener;
                if (listener != null) {
                    listener.onGroupExpandChanged(position, expandGroup.expanded);
                }
            }
        }
    }
}
