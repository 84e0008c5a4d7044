/*
 * Builds ready-to-run providers for single clan, clan-rating and player API calls. Each method
 * starts from ApiBuilder.fromContext, which throws IllegalArgumentException on a null context.
 * Each attaches a fresh ApiExceptionLogger and a null listener, then ends in one provider call;
 * nothing here calls execute, so running the request is left to the caller. The methods differ in
 * language, fields filter, access token and cache flag.
 */
package net.galderex.mobile.api.request;

import android.content.Context;

import java.util.List;

import net.galderex.mobile.util.LanguageUtils;

import wgn.api.provider.BaseProvider;
import wgn.api.wotobject.RatingsType;

public final class ApiRequestFactory {

    /**
     * Membership lookup for the given clan ids, cached, with the field filter explicitly set to
     * null.
     */
    public static BaseProvider clanMembershipInfo(Context context, List<Long> clanIds) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(null)
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asClan().retrieveClanMembershipInfo(clanIds);
    }

    /**
     * Unlike most methods here, never calls fields, so the new builder keeps its default field
     * filter.
     */
    public static BaseProvider clansRatingsTypes(Context context) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asClansRatings().retrieveClansRatingsTypes();
    }

    /**
     * Dates for one rating type; type is forwarded as given, with null fields and caching on.
     */
    public static BaseProvider clansRatingsDates(Context context, String type) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(null)
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asClansRatings().retrieveClansRatingsDates(type);
    }

    /**
     * The only clan-rating call whose caller picks the fields; date is a Long here, while
     * bestClans takes its date as a String.
     */
    public static BaseProvider clansRatings(Context context, String type, List<Long> accountsIds,
                                    Long date, List<String> fields) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(fields)
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asClansRatings().retrieveClansRatings(type, accountsIds, date);
    }

    /**
     * Date is passed as a String and limit as a nullable Integer, both forwarded unchanged to
     * retrieveBestClans.
     */
    public static BaseProvider bestClans(Context context, String type, String date, Integer limit, List<String> fields) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(true)
                .fields(fields)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asClansRatings().retrieveBestClans(type, date, limit);
    }

    /**
     * Account data with caller-chosen fields and caching on; unlike
     * PlayerRequestManager.requestAccount, it neither queues calls nor folds duplicates.
     */
    public static BaseProvider playerAccount(Context context, List<Long> ids, List<String> fields) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(fields)
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asPlayer().retrieveAccount(ids);
    }

    /**
     * Clan details with the caller's access token, chosen fields and caching on; unlike
     * ClanRequestManager, it does not queue calls.
     */
    public static BaseProvider clanInfo(Context context, String accessToken, List<Long> ids, List<String> fields) {
        return ApiBuilder.fromContext(context)
                .accessToken(accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(fields)
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asClan().retrieveClan(ids);
    }

    /**
     * The only method here that sets no language and no fields; it uses the access token, and
     * caching is off.
     */
    public static BaseProvider clanReserves(Context context, String accessToken) {
        return ApiBuilder.fromContext(context)
                .accessToken(accessToken)
                .cache(false)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asClan().fetchClanReserves();
    }

    /**
     * Passes the literal 100 as the third argument instead of taking it from the caller; fields
     * are null and caching is on.
     */
    public static BaseProvider topPlayersRatings(Context context, RatingsType ratingsType, RatingsType.RankField rankField,  Long date) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(null)
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asPlayer().retrieveRatingsTopPlayers(ratingsType, rankField, 100, date);
    }

    /**
     * Like clansRatingsTypes, this never calls fields.
     */
    public static BaseProvider ratingsTypes(Context context) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(true)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asPlayer().retrieveRatingsTypes();
    }

    /**
     * Caching is off here, unlike the other ratings calls, and fields are explicitly null.
     */
    public static BaseProvider accountsRatings(Context context, List<Long> accountIds, RatingsType ratingsType, Long date) {
        return ApiBuilder.fromContext(context)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(null)
                .cache(false)
                .logger(new ApiExceptionLogger())
                .listener(null)
                .asPlayer().retrieveAccountsRatings(accountIds, ratingsType, date);
    }
}
