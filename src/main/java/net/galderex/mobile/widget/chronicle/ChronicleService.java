/*
 * Supplies the chronicle widget's list through a ChronicleViewsFactory and reports finished rating
 * loads back to ChronicleWidgetProvider by broadcast. publishWhenLoaded acts only when
 * receivedCount equals a positive expectedCount and loadStatus is 1. It then adds a TODAY period
 * built from stored and current battle counts, passes every period to the factory, and refreshes
 * the favorite player and clan ids.
 */
package net.galderex.mobile.widget.chronicle;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.galderex.mobile.screens.chronicle.ChronicleTabType;
import net.galderex.mobile.screens.chronicle.TimeRange;
import net.galderex.mobile.util.account.AccountIdUtils;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;

public class ChronicleService extends RemoteViewsService {

    final static List<String> statisticsFieldNames = Arrays.asList("statistics.all",
            "statistics.all.max_xp", "last_battle_time", "logout_at",
            "nickname", "account_id");
    final static List<String> battleCountFieldNames = Arrays.asList("battles_count.value");
    /**
     * Null until onGetViewFactory runs; updateAccountIds returns without effect while it is null.
     */
    ChronicleViewsFactory viewFactory;
    /**
     * Ratings keyed first by period, then by account id; publishWhenLoaded creates the map when
     * needed and writes the TODAY entry into it.
     */
    Map<TimeRange, Map<Long, AccountRatings>> ratingsByPeriod;

    /**
     * Stored ratings per account; their battles count is the baseline for today's count.
     */
    Map<Long, AccountRatings> ratings;

    /**
     * Current account data; each account's total battle count is compared against that baseline.
     */
    Map<Long, WotAccount> accounts;
    final Map<Long, TimeRange> periodByAccount = new ConcurrentHashMap<>();
    ChronicleTabType session;
    final List<Long> loadedAccountIds = new ArrayList<>();
    int accountIdCount;
    int receivedCount;
    int expectedCount;
    int loadStatus;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        viewFactory = new ChronicleViewsFactory(this, getApplicationContext());
        return viewFactory;
    }

    /**
     * The factory gets the ratings first, so getCount reflects them. The provider then receives
     * RATINGS_LOADED if the factory has rows and loadedAccountIds is non-empty, and
     * ACTION_NO_BATTLES otherwise; both strings must match the provider's switch cases exactly.
     */
    final synchronized void publishRatings(Map<TimeRange, Map<Long, AccountRatings>> ratings) {
        viewFactory.setRatings(ratings);
        Intent intent = new Intent(this, ChronicleWidgetProvider.class);
        if (viewFactory.getCount() > 0 && loadedAccountIds.size() > 0)
            intent.setAction("net.wargamign.mobile.widget.chronicle.RATINGS_LOADED");
        else
            intent.setAction("net.wargamign.mobile.widget.chronicle.ACTION_NO_BATTLES");
        sendBroadcast(intent);
    }

    final synchronized void updateAccountIds(Collection<Long> playerIds, Collection<Long> clanIds) {
        if (null == viewFactory) return;
        viewFactory.setPlayerIds(playerIds, clanIds);
    }

    // Once all requests have finished, derives today's battle count per account
    // (current total minus the stored count) and publishes the ratings.
    static void publishWhenLoaded(ChronicleService service) {
        Context applicationContext = service.getApplicationContext();
        // With expectedCount 0 nothing is published, even when receivedCount is also 0.
        if (service.receivedCount == service.expectedCount && service.expectedCount > 0 && service.loadStatus == 1) {
            if (service.ratingsByPeriod == null) {
                service.ratingsByPeriod = new ConcurrentHashMap<>();
            }
            if (service.ratings != null && service.accounts != null) {
                Map<Long, AccountRatings> todayRatings = new ConcurrentHashMap<>();
                // The loop runs over accounts, not ratings, so an account with no stored ratings
                // gets no TODAY entry.
                for (Long accountId : service.accounts.keySet()) {
                    AccountRatings accountRatings = service.ratings.get(accountId);
                    if (accountRatings != null) {
                        Float value = accountRatings.getRatingContainers()
                                .get(RatingsType.RankField.BATTLES_COUNT.getJsonKey()).getValue();
                        // If the stored value or the account data is missing, an empty
                        // AccountRatings is still stored for the account.
                        AccountRatings todayAccountRatings = new AccountRatings();
                        if (value != null && service.accounts.get(accountId) != null) {
                            ConcurrentHashMap<String, RatingContainer> containers = new ConcurrentHashMap<>();
                            RatingContainer container = new RatingContainer();
                            int battles = service.accounts.get(accountId).getStatistics().getAllStatistic().getBattles();
                            int storedBattles = value.intValue();
                            // Only a positive difference is set: 1520 battles now against 1500
                            // stored gives 20, while 1500 against 1500 leaves the container value
                            // unset instead of 0.
                            if (battles - storedBattles > 0) {
                                container.setValue((float) battles - storedBattles);
                            }
                            containers.put(RatingsType.RankField.BATTLES_COUNT.getJsonKey(), container);
                            todayAccountRatings.setRatingContainers(containers);
                        }
                        todayRatings.put(accountId, todayAccountRatings);
                    }
                }
                service.ratingsByPeriod.put(TimeRange.TODAY, todayRatings);
            }
            // Favorite ids are reloaded from storage on each publish and reach the factory after
            // the ratings.
            Set<Long> playerIds = AccountIdUtils.loadFavoriteIds(applicationContext, ChronicleTabType.FRIENDS);
            Set<Long> clanIds = AccountIdUtils.loadFavoriteIds(applicationContext, ChronicleTabType.CLAN);
            service.publishRatings(service.ratingsByPeriod);
            service.updateAccountIds(playerIds, clanIds);
        }
    }

    /**
     * Copies only the non-null entries into a new map, because ConcurrentHashMap rejects null
     * values.
     */
    static Map<Long, AccountRatings> filterNonNullRatings(Map<Long, AccountRatings> ratings) {
        Map<Long, AccountRatings> result = new ConcurrentHashMap<>();
        for (Long accountId : ratings.keySet()) {
            AccountRatings accountRatings = ratings.get(accountId);
            if (accountRatings != null) {
                result.put(accountId, accountRatings);
            }
        }
        return result;
    }

}
