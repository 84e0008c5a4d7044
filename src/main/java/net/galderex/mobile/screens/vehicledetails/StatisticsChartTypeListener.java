/*
 * Sets graphicType from the selected index through the fragment's chartValueTypes table, then
 * redraws the graph with updateGraph.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.util.OnSelectionListener;

final class StatisticsChartTypeListener implements OnSelectionListener {
    final VehicleStatisticsFragment fragment;

    StatisticsChartTypeListener(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexSelected(int index) {
        this.fragment.graphicType = VehicleStatisticsFragment.chartValueTypes.get(index);
        VehicleStatisticsFragment.updateGraph(this.fragment);
    }
}
