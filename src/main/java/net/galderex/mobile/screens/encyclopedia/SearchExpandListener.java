/*
 * Switches the encyclopedia between its main grid and the search list as the search menu item
 * expands and collapses. Expanding sets loadPending, which SearchQueryListener checks before
 * filtering, and swaps which loading layout is visible.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;

final class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final EncyclopediaGridFragment fragment;

    SearchExpandListener(EncyclopediaGridFragment f) {
        this.fragment = f;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        AnalyticsBroadcaster.getInstance().logScreen("tankopedia_search");
        // Until this is set, query text changes are ignored, so typing only filters while search
        // is open.
        this.fragment.loadPending = true;
        // Search results show as a flat list without group headers.
        this.fragment.searchAdapter.setGroupMode(VehicleGroupMode.NONE);
        this.fragment.searchAdapter.notifyDataSetChanged();
        this.fragment.searchLoadingLayout.setVisibility(View.VISIBLE);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        // Returning true lets the menu item expand; false would keep it collapsed.
        return true;
    }

    /**
     * On collapse, the expand steps are reversed and filtering stops; the name filter is dropped
     * and the search list shown again, so a reopened search starts from every vehicle.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        this.fragment.loadPending = false;
        this.fragment.searchAdapter.clearFilters();
        this.fragment.searchAdapter.applyFilters();
        this.fragment.searchAdapter.rebuildItems();
        this.fragment.searchLoadingLayout.showContent();
        this.fragment.searchLoadingLayout.setVisibility(View.GONE);
        this.fragment.loadingLayout.setVisibility(View.VISIBLE);
        return true;
    }
}
