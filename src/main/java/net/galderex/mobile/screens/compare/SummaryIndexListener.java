/*
 * Maps a selected control index to a chart type through forwardSortOrder, stores the type on the
 * fragment and reapplies it. SummaryClickListener maps the other way with indexOfValue.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.util.OnSelectionListener;

final class SummaryIndexListener implements OnSelectionListener {
    final CompareSummaryFragment fragment;
    
    SummaryIndexListener(CompareSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onIndexSelected(int index) {
        fragment.chartType = SortOrderMaps.forwardSortOrder.get(index);
        CompareSummaryFragment.applyChartType(fragment);
    }
}
