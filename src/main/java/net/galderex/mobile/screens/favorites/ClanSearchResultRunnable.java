package net.galderex.mobile.screens.favorites;

import java.util.List;

/**
 * Отображение полученных данных на экране.
 */
final class ClanSearchResultRunnable implements Runnable {

    /**
     * Обрабатываемое действие.
     */
    final ClanSearchAction action;

    /**
     * Полученные данные о кланах.
     */
    final List clans;

    /**
     * Конструктор.
     * Запоминает аргументы.
     * @param searchAction породившее действие.
     * @param clanList кланы, найденные по запросу.
     */
    ClanSearchResultRunnable(final ClanSearchAction searchAction, final List clanList) {
        this.action = searchAction;
        this.clans = clanList;
    }

    @Override
    public final void run() {
        // A null or empty result shows "no matches", and the stored query is left unchanged.
        if (clans == null || clans.isEmpty()) {
            action.fragment.showNoMatches();
        } else {
            // The loading layout is hidden before the new clans are set.
            action.fragment.loadingLayout.showContent();
            action.fragment.adapter.setClans(clans);
            // Запоминаем запрос, по которому получены результаты
            action.fragment.query = action.query;
        }
    }
}
