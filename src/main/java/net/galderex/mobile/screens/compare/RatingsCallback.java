/*
 * Receives the ratings types as a map and keeps only its values, sorted by
 * RatingsSorter.sortRankFields, as the fragment's ratingsTypes. It then starts loading ratings
 * from period index 0.
 */
package net.galderex.mobile.screens.compare;

import java.util.ArrayList;
import java.util.Map;

import net.galderex.mobile.screens.ratings.RatingsSorter;

import rx.functions.Action1;

final class RatingsCallback implements Action1<Object> {
    final CompareRatingFragment fragment;
    
    RatingsCallback(CompareRatingFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        Map ratingsTypes = (Map) result;
        ArrayList types = new ArrayList(ratingsTypes.values());
        fragment.ratingsTypes = RatingsSorter.sortRankFields(types);
        // The types must be stored first, because RatingsPeriodCallback reads ratingsTypes by the
        // same index.
        CompareRatingFragment.loadRatings(fragment, 0);
    }
}
