/*
 * Applies the sort option picked in a dialog to a player list fragment. A valid index sets the
 * fragment's sortMode, stores its key under KEY_PLAYERS_SORTING and logs the option's name to
 * analytics. The fragment's players adapter is then re-sorted and the list view redrawn.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;

import java.util.List;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

/**
 * Обработчик выбора варианта сортировки списка игроков.
 *
 * Сохраняет выбранный вариант сортировки в настройках и оповещает аналитику.
 */
final class PlayersSortListener implements ItemSelectionListener {

    final BaseFavoritePlayersFragment fragment;
    final Context context;
    final List sortNames;

    PlayersSortListener(final BaseFavoritePlayersFragment fragment,
                        final Context context,
                        final List sortNames) {
        this.fragment = fragment;
        this.context = context;
        this.sortNames = sortNames;
    }

    @Override
    public final void onItemSelected(final int index) {
        // Indexes follow SortType.values() order; an index past its end keeps the old sortMode,
        // but the list is still re-sorted below.
        if (index < SortType.values().length) {
            fragment.sortMode = SortType.values()[index];
            Prefs.saveString(context, "KEY_PLAYERS_SORTING", fragment.sortMode.key);
            AnalyticsBroadcaster.getInstance().logEventDetail(
                    "players_sort_done", "by", String.valueOf(sortNames.get(index)));
        }

        // Re-sorting runs on every call, including when the index was out of range, followed by a
        // redraw through the list view's adapter.
        fragment.playersAdapter.sortBy(fragment.sortMode);
        ((FavoritePlayersAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
    }
}
