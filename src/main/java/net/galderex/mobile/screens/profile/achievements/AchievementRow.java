/*
 * One entry of the adapter's display list, either a header or a row of achievement cells.
 */
package net.galderex.mobile.screens.profile.achievements;

import java.util.List;

final class AchievementRow {
    final AchievementAdapter adapter;
    CharSequence summaryText;
    String title;
    /**
     * Read as the view type: 1 for a cell row, 0 for a header.
     */
    int type;
    public List<AchievementItem> items;

    public AchievementRow(AchievementAdapter adapter, final List<AchievementItem> items) {
        this.adapter = adapter;
        type = 1;
        this.items = items;
    }

    public AchievementRow(AchievementAdapter adapter, final String title, final CharSequence summaryText) {
        this.adapter = adapter;
        type = 0;
        this.title = title;
        this.summaryText = summaryText;
    }
}
