/*
 * Turns pull-to-refresh on only while the list is at its top edge.
 */
package net.galderex.mobile.screens.profile.vehicles;

import android.support.v7.widget.RecyclerView;

final class VehicleScrollListener extends RecyclerView.OnScrollListener {
    final VehicleFragment fragment;

    VehicleScrollListener(VehicleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView view, int x, int y) {
        // The first child's top goes negative once it scrolls above the list; an empty list counts
        // as at the top.
        int padding = view != null && view.getChildCount() != 0 ? view.getChildAt(0).getTop() : 0;
        fragment.setRefreshEnabled(padding >= 0);
    }
}
