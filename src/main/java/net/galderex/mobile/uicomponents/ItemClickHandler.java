/*
 * Forwards a tap on a child row to the adapter's clickListener with the position captured at bind
 * time, and does nothing when no listener is set.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class ItemClickHandler implements View.OnClickListener {
    final GroupedItemAdapter adapter;
    final int position;

    ItemClickHandler(GroupedItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(position);
        }
    }
}
