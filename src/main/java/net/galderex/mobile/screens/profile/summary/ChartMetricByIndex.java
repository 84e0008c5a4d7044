/*
 * Fixed index-to-metric table for the chart: 0 is personal rating, 1 is average damage and 2 is
 * victory percentage. SparseArray.get returns null for any other key.
 */
package net.galderex.mobile.screens.profile.summary;

import android.util.SparseArray;

import net.galderex.mobile.widget.chart.GraphicValueType;

/**
 * Maps index (< size()) to some chart metric.
 */
final class ChartMetricByIndex extends SparseArray<GraphicValueType> {
    ChartMetricByIndex() {
        put(0, GraphicValueType.PERSONAL_RATING);
        put(1, GraphicValueType.AVG_DAMAGE);
        put(2, GraphicValueType.VICTORIES_PERC);
    }
}
