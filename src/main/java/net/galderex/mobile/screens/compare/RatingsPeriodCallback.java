/*
 * Handles all compared accounts' ratings for one period, as one step of a chain that walks
 * RatingsPeriod.values() by index. Each account's ratings are cached under the account id and then
 * the period's JSON key. An account without ratings gets an empty RatingContainer for every rank
 * field of the ratings type at the same index as the period.
 */
package net.galderex.mobile.screens.compare;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;

final class RatingsPeriodCallback implements Action1<Object> {
    final CompareRatingFragment fragment;
    final int index;
    final RatingsType.RatingsPeriod period;
    
    RatingsPeriodCallback(CompareRatingFragment fragment, int index, RatingsType.RatingsPeriod period) {
        super();
        this.fragment = fragment;
        this.index = index;
        this.period = period;
    }
    
    @Override
    public final void call(Object result) {
        Map ratingsByAccount = (Map) result;
        Iterator accountIds = ratingsByAccount.keySet().iterator();
        while (accountIds.hasNext()) {
            long accountId = ((Long) accountIds.next()).longValue();
            // The per-account map is created on first use and kept, so each later period adds its
            // own key to it.
            Map periodRatings = (Map) fragment.ratingsCache.get(accountId);
            if (periodRatings == null) {
                periodRatings = new HashMap();
                fragment.ratingsCache.put(accountId, periodRatings);
            }
            AccountRatings ratings = new AccountRatings();
            if (ratingsByAccount.get(accountId) == null) {
                // No ratings for this account: fill every rank field with an empty container
                HashMap<String, RatingContainer> containers = new HashMap<>();
                Iterator rankFields = fragment.ratingsTypes.get(index).getRankFields().iterator();
                while (rankFields.hasNext()) {
                    containers.put(((RatingsType.RankField) rankFields.next()).getJsonKey(), new RatingContainer());
                }
                ratings.setRatingContainers(containers);
            } else {
                ratings = (AccountRatings) ratingsByAccount.get(accountId);
            }
            periodRatings.put(period.getJsonKey(), ratings);
        }
        // Another step starts while periods remain. For example, if there were three periods,
        // steps 0 and 1 would chain on, and step 2 would finish the loader and post the display.
        if (index + 1 < RatingsType.RatingsPeriod.values().length) {
            CompareRatingFragment.loadRatings(fragment, index + 1);
            return;
        }
        fragment.dataLoader.finishLoading();
        fragment.postRunnable(new RatingsPeriodRunnable(this));
    }
}
