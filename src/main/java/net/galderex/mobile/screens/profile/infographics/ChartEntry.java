/*
 * Mutable holder for one chart: its type, string key, title and layout resources, plus a graph
 * view and an index that the constructor leaves null and 0.
 */
package net.galderex.mobile.screens.profile.infographics;

import net.galderex.mobile.uicomponents.GraphViewNew;

final class ChartEntry {
    GraphViewNew graphView;
    int index;
    String key;
    int layoutId;
    int titleResId;
    ChartType type;

    ChartEntry(ChartType chartType, String key, int titleResId, int layoutId) {
        type = chartType;
        this.key = key;
        this.titleResId = titleResId;
        this.layoutId = layoutId;
    }
}
