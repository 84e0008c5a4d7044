package net.galderex.mobile.screens.favorites;

import java.util.List;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.util.ItemSelectionListener;

/**
 * Обработчик сортировки под выбор пользователя.
 */
final class ClansSortListener implements ItemSelectionListener {

    /**
     * Названия возможных сортировок.
     */
    final List sortNames;

    /**
     * Вкладка, к которой относится этот обработчик.
     */
    final SearchClansFragment fragment;

    /**
     * Конструктор.
     * @param baseSearchClansFragment вкладка, к которой относится этот обработчик.
     * @param sortNames названия возможных сортировок.
     */
    ClansSortListener(final SearchClansFragment baseSearchClansFragment, final List sortNames) {
        fragment = baseSearchClansFragment;
        this.sortNames = sortNames;
    }

    @Override
    public final void onItemSelected(final int index) {
        // Indexes past the ClanSortOrder count keep the current order, and nothing is logged.
        if (index < ClanSortOrder.values().length) {
            fragment.sortOrder = ClanSortOrder.values()[index];
            AnalyticsBroadcaster.getInstance().logScreen("clans_sort");
            AnalyticsBroadcaster.getInstance().logEventDetail(
                    "clans_sort_done", "by", (String) sortNames.get(index));
        }

        // The search is repeated only when a non-empty query has already succeeded, so the new
        // order is applied to those results.
        if (fragment.query != null && !fragment.query.isEmpty()) {
            fragment.performSearch(fragment.query, false);
        }
    }
}
