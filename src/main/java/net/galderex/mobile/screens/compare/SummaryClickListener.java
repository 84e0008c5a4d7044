/*
 * Switches the summary chart's type through SortOrderMaps.reverseSortOrder. It then moves the
 * chart controls' selection to the new type's index in forwardSortOrder and reapplies the chart
 * type.
 */
package net.galderex.mobile.screens.compare;

import android.view.View;

final class SummaryClickListener implements View.OnClickListener {
    final CompareSummaryFragment fragment;
    
    SummaryClickListener(CompareSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        fragment.chartType = SortOrderMaps.reverseSortOrder.get(fragment.chartType);
        fragment.chartControls.select(SortOrderMaps.forwardSortOrder.indexOfValue(fragment.chartType));
        CompareSummaryFragment.applyChartType(fragment);
    }
}
