/*
 * Ties each widget tab to the value type it charts, its view id and a tag string, and looks up a
 * tab by its tag.
 */
package net.galderex.mobile.widget;

import net.galderex.mobile.widget.chart.GraphicValueType;

import ru.fennevex.mobile.R;

public enum WidgetTab {
    VICTORIES(GraphicValueType.VICTORIES_PERC,
            R.id.mode_victories, "net.galderex.mobile.widget.TAB_VICTORIES"),
    KILL_DEATH_RATIO(GraphicValueType.KILL_DEATH_RATIO,
            R.id.mode_kill_death_ratio, "net.galderex.mobile.widget.TAB_KILL_DEATH_RATIO"),
    DAMAGE(GraphicValueType.DAMAGE,
            R.id.mode_damage, "net.galderex.mobile.widget.TAB_DAMAGE");

    GraphicValueType valueType;
    int viewId;
    String tag;

    WidgetTab(GraphicValueType valueType, int viewId, String tag) {
        this.valueType = valueType;
        this.viewId = viewId;
        this.tag = tag;
    }

    /**
     * Linear search over the tabs; an unknown or null tag returns null, so callers have to check
     * the result.
     */
    public static WidgetTab fromTag(String tag) {
        for(WidgetTab t: WidgetTab.values()) {
            if (t.tag.equals(tag)) {
                return t;
            }
        }
        return null;
    }
}
