/*
 * Builds the API requests for the chronicle screen and reshapes their results. Each retrieve
 * method sets up an ApiBuilder with the current language, a cache flag and an exception logger. It
 * runs the request on a background scheduler, delivers results on the main thread to action
 * objects that hold this presenter, and returns the Subscription. filterEmptyRatings and
 * setTodayRatings are map transforms the fragment calls when ratings arrive and when a load
 * completes.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;

public class ChroniclePresenter extends RxPresenter<ChronicleView> {

    /**
     * statistics.all supplies the battle total that setTodayRatings subtracts from.
     */
    private static final List<String> FIELDS = Arrays.asList(
            "statistics.all", "last_battle_time", "logout_at", "nickname", "account_id"
    );

    /**
     * Ratings requests fetch only the battle count value.
     */
    private static final List<String> RATING_FIELDS = Arrays.asList(
            "battles_count.value"
    );

    public AccountRepository accountStorage;

    public ChroniclePresenter() {
        // Dependencies are injected through the app component on construction.
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    /**
     * Returns a new map that keeps only entries with a non-null value, leaving received unchanged;
     * {1: r, 2: null} gives {1: r}.
     */
    Map<Long, AccountRatings> filterEmptyRatings(Map<Long, AccountRatings> received) {
        Map<Long, AccountRatings> res = new HashMap<>(received);
        Map<Long, AccountRatings> emptyRating = new HashMap<>();
        for (Long id : res.keySet()) {
            AccountRatings ratings = res.get(id);
            if (ratings != null) {
                emptyRating.put(id, ratings);
            }
        }
        return emptyRating;
    }

    /**
     * Unlike the other two requests, no field filter is set here.
     */
    Subscription retrieveClanMembershipInfo(Context context, boolean fromCache, List<Long> accountIds) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(fromCache)
                .logger(new ApiExceptionLogger())
                .asClan()
                .retrieveClanMembershipInfo(accountIds)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayersLoadedAction(this), new PlayersErrorAction(this));
    }

    /**
     * Requests account details limited to FIELDS for the given ids.
     */
    Subscription retrieveAccount(Context context, boolean fromCache, List<Long> accountIds) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(FIELDS)
                .cache(fromCache)
                .logger(new ApiExceptionLogger())
                .asPlayer().retrieveAccount(accountIds)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RatingsLoadedAction(this), new RatingsErrorAction(this));
    }

    /**
     * ratingsType and time are passed to the success action so the fragment can tell which period
     * a response belongs to.
     */
    Subscription retrieveAccountsRatings(Context context, RatingsType ratingsType, Long time, boolean fromCache, List<Long> accountIds) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(RATING_FIELDS)
                .cache(fromCache)
                .logger(new ApiExceptionLogger())
                .asPlayer().retrieveAccountsRatings(accountIds, ratingsType, time)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RatingsTypeLoadedAction(this, ratingsType, time), new ChronicleErrorAction(this));
    }

    // Today's battles are the current battle count minus the count of the rating taken a day ago.
    Map<TimeRange, Map<Long, AccountRatings>> setTodayRatings(Map<TimeRange, Map<Long, AccountRatings>> ratingsByPeriod, Map<Long, AccountRatings> allPeriodRatings, Map<Long, WotAccount> accounts) {
        // A null input map is replaced, so the result is never null.
        if (ratingsByPeriod == null) {
            ratingsByPeriod = new HashMap<>();
        }
        // Without both the all-period ratings and the accounts, no TODAY entry is added.
        if (allPeriodRatings != null && accounts != null) {
            Map<Long, WotAccount> copyAccounts = new HashMap<>(accounts);
            Map<Long, AccountRatings> todayAccountRatings = new HashMap<>();
            // Only ids present in both maps get a TODAY entry.
            for (Long id : copyAccounts.keySet()) {
                AccountRatings rating = allPeriodRatings.get(id);
                if (rating != null) {
                    Float yesterdayBattlesCount = rating.getRatingContainers().get(RatingsType.RankField.BATTLES_COUNT.getJsonKey()).getValue();
                    AccountRatings todayBattlesAccount = new AccountRatings();
                    // If the older count is null, the id still gets an AccountRatings, but with no
                    // containers set.
                    if (yesterdayBattlesCount != null) {
                        HashMap<String, RatingContainer> todayBattlesCount = new HashMap<>();
                        RatingContainer container = new RatingContainer();
                        // Example: a total of 1250 battles and an older count of 1243 stores 7.0;
                        // a difference of zero or less leaves the container's value unset, but the
                        // container is still stored.
                        int count = copyAccounts.get(id).getStatistics().getAllStatistic().getBattles() - yesterdayBattlesCount.intValue();
                        if (count > 0) {
                            container.setValue((float) count);
                        }
                        todayBattlesCount.put(RatingsType.RankField.BATTLES_COUNT.getJsonKey(), container);
                        todayBattlesAccount.setRatingContainers(todayBattlesCount);
                    }
                    todayAccountRatings.put(id, todayBattlesAccount);
                }
            }
            ratingsByPeriod.put(TimeRange.TODAY, todayAccountRatings);
        }
        return ratingsByPeriod;
    }

}
