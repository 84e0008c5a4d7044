/*
 * Click handler that deselects the children of six FilterView containers, disables the clear
 * button and then calls onFilterApplied on the listener when one is set.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class FilterClearClickListener implements View.OnClickListener {

    final FilterView filterView;

    FilterClearClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public final void onClick(View v) {
        filterView.setChildUnselected(filterView.tiers1Container);
        filterView.setChildUnselected(filterView.tiers2Container);
        filterView.setChildUnselected(filterView.classesContainer);
        filterView.setChildUnselected(filterView.line1Container);
        filterView.setChildUnselected(filterView.line2Container);
        filterView.setChildUnselected(filterView.line3Container);
        // Disabled without recounting, because every container checked here has just been cleared.
        filterView.clearButton.setEnabled(false);

        if (filterView.filterListener != null) {
            filterView.filterListener.onFilterApplied();
        }
    }

}
