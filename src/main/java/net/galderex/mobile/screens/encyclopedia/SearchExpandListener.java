package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;

final class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final EncyclopediaGridFragment fragment;

    SearchExpandListener(EncyclopediaGridFragment f) {
        this.fragment = f;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        AnalyticsBroadcaster.getInstance().logScreen("tankopedia_search");
        this.fragment.loadPending = true;
        this.fragment.searchAdapter.setGroupMode(VehicleGroupMode.NONE);
        this.fragment.searchAdapter.notifyDataSetChanged();
        this.fragment.searchLoadingLayout.setVisibility(0);
        this.fragment.loadingLayout.setVisibility(8);
        // Returning true lets the expand go ahead.
        return true;
    }

    /**
     * On collapse, the expand steps are reversed and filtering stops.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        this.fragment.loadPending = false;
        this.fragment.searchLoadingLayout.setVisibility(8);
        this.fragment.loadingLayout.setVisibility(0);
        return true;
    }
}
