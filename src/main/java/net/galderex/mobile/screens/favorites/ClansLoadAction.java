/*
 * Success handler for the favorite-clan load, taking a clan id to Clan map. A null or empty map
 * shows the empty state and requests no statistics. Otherwise it stores the clans on the fragment,
 * rebuilds the adapter and starts the member statistics load, which runs on the background
 * scheduler and is observed on the main thread.
 */
package net.galderex.mobile.screens.favorites;

import java.util.ArrayList;
import java.util.Map;

import net.galderex.mobile.util.ThreadPoolSchedulers;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import wgn.api.wotobject.Clan;

final class ClansLoadAction implements Action1<Object>  {
    final FavoriteClansFragment fragment;

    ClansLoadAction(FavoriteClansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Object data) {
        Map<Long, Clan> clans = (Map<Long, Clan>) data;
        if (clans == null || clans.isEmpty()) {
            fragment.showEmptyState();
            return;
        }
        // List order follows the map's value iteration order.
        fragment.clans = new ArrayList<Clan>(clans.values());
        // The first rebuild comes before any ratings arrive, so rows show blank win rates until
        // ClanStatsAction rebuilds; a failed statistics load goes to EmptyAction and leaves them
        // blank.
        fragment.rebuildAdapter();

        /* Member statistics are loaded after the clans themselves. */
        fragment.addSubscription(ClanStatistics.loadClanMembers(fragment.clans)
                                 .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new ClanStatsAction(this), new EmptyAction(this)));
    }
}
