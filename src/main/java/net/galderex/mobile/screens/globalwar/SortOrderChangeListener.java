/*
 * Applies a sort choice from a selection list to the provinces fragment and reloads. It shows the
 * loading indicator, moves the list selection to the first item after the header, then loads the
 * provinces again.
 */
package net.galderex.mobile.screens.globalwar;

import net.galderex.mobile.util.ItemSelectionListener;

final class SortOrderChangeListener implements ItemSelectionListener {
    final ProvincesFragment fragment;

    SortOrderChangeListener(ProvincesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // An out-of-range position, e.g. 2 when there are two modes, keeps the current sort mode
        // but still triggers the reload.
        if (position < ProvincesSortOrder.values().length) {
            fragment.sortMode = ProvincesSortOrder.values()[position];
        }

        fragment.loadingLayout.showLoading();
        fragment.listView.setSelectionAfterHeaderView();
        fragment.loadProvinces();
    }
}
