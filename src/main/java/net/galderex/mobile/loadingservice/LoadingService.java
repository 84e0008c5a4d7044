package net.galderex.mobile.loadingservice;

import android.content.Context;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.events.PlayersLoadedEvent;
import net.galderex.mobile.util.LanguageUtils;

import rx.schedulers.Schedulers;

import wgn.api.provider.ClanProvider;
import wgn.api.provider.ClansRatingsProvider;
import wgn.api.provider.PlayerProvider;
import wgn.api.provider.WotBuilder;
import wgn.api.wotobject.PlayerStatistic;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;

/**
 * Entry points for the public API requests that several screens share. Each method prepares a
 * provider in the current language with the API exception logger; the caller runs it through
 * getData().
 */
public final class LoadingService {

    private LoadingService() {
    }

    /**
     * Null fields leaves the field list unset, which is how requestAccountDetails asks for all
     * fields.
     */
    private static WotBuilder builder(Context context, List<String> fields) {
        WotBuilder builder = ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger());
        if (fields != null) {
            builder.fields(fields);
        }
        return builder;
    }

    public static ClanProvider retrieveClans(Context context, List<Long> clanIds, List<String> fields) {
        return builder(context, fields).asClan().retrieveClan(clanIds);
    }

    /**
     * The same request as retrieveClans.
     */
    public static ClanProvider requestClans(Context context, List<Long> clanIds, List<String> fields) {
        return retrieveClans(context, clanIds, fields);
    }

    /**
     * Ratings of the given clans for one rating type (period).
     */
    public static ClansRatingsProvider retrieveClanRatings(Context context, String type, List<Long> clanIds,
                                                           Long leagueOrDivisionId, List<String> fields) {
        return builder(context, fields).asClansRatings().retrieveClansRatings(type, clanIds, leagueOrDivisionId);
    }

    /**
     * The best clans of one rating type (period) by the given rank field.
     */
    public static ClansRatingsProvider retrieveClanRatings(Context context, String type, String rankField,
                                                           Integer limit, List<String> fields) {
        return builder(context, fields).asClansRatings().retrieveBestClans(type, rankField, limit);
    }

    public static ClansRatingsProvider retrieveRatingPeriods(Context context) {
        return builder(context, null).asClansRatings().retrieveClansRatingsTypes();
    }

    public static PlayerProvider requestRatingsTypes(Context context) {
        return builder(context, null).asPlayer().retrieveRatingsTypes();
    }

    public static PlayerProvider requestRatingsInfo(Context context, RatingsType ratingsType) {
        return builder(context, null).asPlayer().retrieveRatingsDates(ratingsType);
    }

    public static PlayerProvider requestAccountRatings(Context context, List<Long> accountIds, RatingsType ratingsType,
                                                       Long date) {
        return builder(context, null).asPlayer().retrieveAccountsRatings(accountIds, ratingsType, date);
    }

    public static PlayerProvider requestTopRatings(Context context, RatingsType ratingsType, RatingsType.RankField rankField,
                                                   int count, Long date, List<String> fields) {
        return builder(context, fields).asPlayer().retrieveTopRatings(ratingsType, rankField, count, date);
    }

    public static PlayerProvider requestAccounts(Context context, List<Long> accountIds, List<String> fields) {
        return builder(context, fields).asPlayer().retrieveAccount(accountIds);
    }

    /**
     * The accounts with all their fields.
     */
    public static PlayerProvider requestAccountDetails(Context context, List<Long> accountIds) {
        return builder(context, null).asPlayer().retrieveAccount(accountIds);
    }

    /**
     * Loads the players in the background and posts a {@link PlayersLoadedEvent} with them, or
     * with the error, on the default event bus.
     */
    public static void requestPlayers(Context context, Long eventId, List<Long> accountIds, List<String> fields,
                                      boolean force) {
        // With force the builder's cache is turned off. Nothing runs until subscribe, and
        // subscribeOn moves the request onto the io scheduler.
        builder(context, fields).cache(!force).asPlayer().retrieveAccount(accountIds)
                .getData()
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    Map<Long, PlayerStatistic> statistics = new HashMap<>();
                    // A result that is not a map still posts success, with an empty statistics
                    // map.
                    if (data instanceof Map) {
                        for (Object value : ((Map) data).values()) {
                            // Only values that are WotAccount are kept; anything else in the map
                            // is skipped.
                            if (value instanceof WotAccount) {
                                WotAccount account = (WotAccount) value;
                                // Only account id and nickname are copied; the other statistic
                                // fields keep their defaults.
                                PlayerStatistic statistic = new PlayerStatistic();
                                statistic.setAccountId(account.getAccountId());
                                statistic.setNickname(account.getNickname());
                                // Keyed by account id; a repeated id keeps the last account.
                                statistics.put(account.getAccountId(), statistic);
                            }
                        }
                    }
                    // Both events are posted from the io thread, so handlers that touch views must
                    // ask for the main thread. On error statistics is null; check isSuccess first.
                    EventBus.getDefault().post(new PlayersLoadedEvent(eventId, statistics, null));
                }, error -> EventBus.getDefault().post(new PlayersLoadedEvent(eventId, null, error)));
    }
}
