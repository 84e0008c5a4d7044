/*
 * Builds the fixed list of five chart descriptors. Each one pairs a ChartType with a string key, a
 * title string resource and a layout id. The list keeps the insertion order below, which differs
 * from the order of the ChartType constants.
 */
package net.galderex.mobile.screens.profile.infographics;

import java.util.ArrayList;

import ru.fennevex.mobile.R;

final class ChartEntries extends ArrayList<ChartEntry> {
    final GraphicsFragment fragment;

    ChartEntries(GraphicsFragment graphicsFragment) {
        super();
        // Only stored here; none of the entries built below read it.
        fragment = graphicsFragment;
        add(new ChartEntry(ChartType.BATTLES_COUNT,
                "KEY_CHART_TYPE_BATTLES",
                R.string.total_battles,
                R.id.battlesLayout));
        add(new ChartEntry(ChartType.AVG_DAMAGE,
                "KEY_CHART_TYPE_DAMAGE",
                R.string.damage_average,
                R.id.avgDamageLayout));
        add(new ChartEntry(ChartType.WINS,
                "KEY_CHART_TYPE",
                R.string.total_victories,
                R.id.winsLayout));
        add(new ChartEntry(ChartType.AVG_XP,
                "KEY_CHART_TYPE_AVG_XP",
                R.string.average_experience,
                R.id.avgXpLayout));
        add(new ChartEntry(ChartType.AVG_FRAGS,
                "KEY_CHART_TYPE_AVG_FRAGS",
                R.string.total_destroyed,
                R.id.avgFragsLayout));
    }
}
