/*
 * Switches the chart between the two value types on each tap, then moves the selector to the new
 * type's index so the selector and graphicType agree.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

final class StatisticsChartToggleClickListener implements View.OnClickListener {
    final VehicleStatisticsFragment fragment;

    StatisticsChartToggleClickListener(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.graphicType = VehicleStatisticsFragment.chartTypeToggles.get(this.fragment.graphicType);
        this.fragment.chartTypeSelector.select(VehicleStatisticsFragment.chartValueTypes.indexOfValue(this.fragment.graphicType));
    }
}
