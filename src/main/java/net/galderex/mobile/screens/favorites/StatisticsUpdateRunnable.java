/*
 * Copies battle counts, wins and logout time from freshly loaded statistics into the matching
 * search adapter items, then redraws. All of this happens under the fragment's lock.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Map;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.account.WotAccount;

final class StatisticsUpdateRunnable implements Runnable {

    private final SearchAccountsCallback callback;

    private final Map statistics;

    StatisticsUpdateRunnable(SearchAccountsCallback callback, Map statistics) {
        this.callback = callback;
        this.statistics = statistics;
    }

    @Override
    public void run() {
        synchronized (callback.fragment.lock) {
            FavoritePlayersAdapter adapter = callback.fragment.searchAdapter;
            Map map = statistics;
            for (PlayerItem item : adapter.items) {
                // Items are matched by account ID; items missing from the map keep their old
                // values.
                WotAccount account = (WotAccount) map.get(item.accountId);
                if (account != null) {
                    BattleModeStatistic stats = account.getStatistics().getAllStatistic();
                    // The three fields are written only when overall statistics exist. For
                    // example, an account with 120 battles and 65 wins sets the item's battles to
                    // 120 and its wins to 65.
                    if (stats != null) {
                        item.battles = stats.getBattles();
                        item.wins = stats.getWins();
                        item.lastBattleTime = account.getLogoutAt();
                    }
                }
            }
            callback.fragment.searchAdapter.notifyDataSetChanged();
        }
    }
}
