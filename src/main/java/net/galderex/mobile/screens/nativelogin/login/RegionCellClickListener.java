/*
 * Forwards a click on its view to the region cell's regionClicked handler.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RegionCellClickListener extends DebouncingOnClickListener {

    final RegionCell_ViewBinding binding;
    final RegionCell cell;

    RegionCellClickListener(RegionCell_ViewBinding binding, RegionCell cell) {
        this.binding = binding;
        this.cell = cell;
    }

    @Override
    public final void doClick(View v) {
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
        // double tap reaches the cell once.
        cell.regionClicked();
    }
}
