/*
 * Click handler that calls onFilterCleared on the FilterView's listener, and does nothing when no
 * listener is set.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class FilterApplyClickListener implements View.OnClickListener {

    final FilterView filterView;

    FilterApplyClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public final void onClick(View v) {
        if (filterView.filterListener != null) {
            filterView.filterListener.onFilterCleared();
        }
    }

}
