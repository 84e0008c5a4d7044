/*
 * Maps each chart value type to the other one, so looking up the current type gives the type a
 * toggle switches to.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.HashMap;

import net.galderex.mobile.widget.chart.GraphicValueType;

final class ChartTypeToggles extends HashMap<GraphicValueType, GraphicValueType> {
    ChartTypeToggles() {
        put(GraphicValueType.BATTLES, GraphicValueType.VICTORIES_PERC);
        put(GraphicValueType.VICTORIES_PERC, GraphicValueType.BATTLES);
    }
}
