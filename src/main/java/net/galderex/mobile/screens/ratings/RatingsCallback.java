/*
 * Receives the outcomes of ratings-related loads: an account, its clan and membership, rating
 * dates, ratings types and per-account ratings maps keyed by account id. Each kind of load has
 * matching error or not-found notifications.
 */
package net.galderex.mobile.screens.ratings;

import java.util.List;
import java.util.Map;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.RatingsDates;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public interface RatingsCallback {
    void onAccountRatingsFailed();

    void onAccountLoaded(WotAccount wotAccount);

    void onAccountRatingsLoaded(Map<Long, AccountRatings> map);

    void onClanError(Throwable th);

    void onClanLoaded(Clan clan);

    void onClanMemberLoaded(ClanMember clanMember);

    void onDatesLoaded(RatingsDates ratingsDates);

    void onLoadError(Throwable th);

    void onRatingsError(Throwable th);

    void onRatingsMapLoaded(Map<Long, AccountRatings> map);

    void onRatingsTypesLoaded(List<RatingsType> list);

    void onDatesFailed();

    void onClanMemberFailed();

    void onClanNotFound();
}
