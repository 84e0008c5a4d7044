/*
 * Links the chart metrics in a closed loop: personal rating, then average damage, then victory
 * percentage, then back to personal rating. Three lookups from any metric return to the start.
 */
package net.galderex.mobile.screens.profile.summary;

import java.util.HashMap;

import net.galderex.mobile.widget.chart.GraphicValueType;

/**
 * Maps some chart metric to the next one.
 */
final class ChartMetricCycle extends HashMap<GraphicValueType, GraphicValueType> {
    ChartMetricCycle() {
        put(GraphicValueType.PERSONAL_RATING, GraphicValueType.AVG_DAMAGE);
        put(GraphicValueType.AVG_DAMAGE, GraphicValueType.VICTORIES_PERC);
        put(GraphicValueType.VICTORIES_PERC, GraphicValueType.PERSONAL_RATING);
    }
}
