/*
 * Last step of a clan search: the member statistics map produced by ClanStatistics.loadClanMembers
 * is given to the fragment's adapter as ratings, and the list is redrawn. It runs on the main
 * thread because ClanSearchRequestListener observes on it.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Map;

import rx.functions.Action1;

/**
 * Действие при успешной загрузке данных об участниках клана.
 */
final class ClanSearchSuccessAction implements Action1<Object> {

    final ClanSearchRequestListener listener;

    /**
     * Конструктор.
     * Запоминает аргументы.
     * @param clanSearchRequestListener действие.
     */
    ClanSearchSuccessAction(final ClanSearchRequestListener clanSearchRequestListener) {
        this.listener = clanSearchRequestListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void call(final Object clanStatistics) {
        final Map stats = (Map) clanStatistics;
        listener.action.fragment.adapter.setRatings(stats);
        listener.action.fragment.adapter.notifyDataSetChanged();
    }
}
