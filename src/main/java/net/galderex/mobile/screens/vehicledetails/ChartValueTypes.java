/*
 * Index-to-type table for a chart selector: index 0 is battles and index 1 is victory percentage.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.util.SparseArray;

import net.galderex.mobile.widget.chart.GraphicValueType;

final class ChartValueTypes extends SparseArray<GraphicValueType> {
    ChartValueTypes() {
        put(0, GraphicValueType.BATTLES);
        put(1, GraphicValueType.VICTORIES_PERC);
    }
}
