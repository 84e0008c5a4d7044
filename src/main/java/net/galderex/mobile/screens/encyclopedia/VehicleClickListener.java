/*
 * Toggles a grid vehicle's tank id in the adapter's shared selectedIds list. It then refreshes
 * that cell's selection overlay and reports the toggle to the adapter's listener, if one is set.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.view.View;

final class VehicleClickListener implements android.view.View.OnClickListener {
    final VehicleGridAdapter adapter;
    final GridItem item;
    final VehicleViewHolder holder;

    VehicleClickListener(VehicleGridAdapter adapter, GridItem item, VehicleViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        VehicleEntry entry = this.item.entry;
        // Header items carry no entry, so a click on one does nothing.
        if(this.item.entry == null) {
            return;
        }

        if(adapter.selectedIds.contains(entry.tankId)) {
            // Removes the first matching id by value.
            adapter.selectedIds.remove(Long.valueOf(entry.tankId));
        } else {
            adapter.selectedIds.add(entry.tankId);
        }

        adapter.bindSelection(holder.foreground, entry);
        if(adapter.listener != null) {
            adapter.listener.onVehicleToggled(adapter, entry.tankId);
        }
    }
}
