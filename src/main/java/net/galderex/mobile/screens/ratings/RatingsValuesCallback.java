/*
 * Receives the available rating types as a map. A non-empty map has its values sorted and a period
 * ensured for them. That period is then read back from the settings, and the rating dates are
 * loaded. An empty map shows the error state.
 */
package net.galderex.mobile.screens.ratings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

final class RatingsValuesCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    RatingsValuesCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        Map ratings = (Map) result;
        List values = new ArrayList<>(ratings.values());
        if (!values.isEmpty()) {
            fragment.ratingsTypes = RatingsComparators.sortRatings(values);
            RatingsFilter.ensurePeriodSelected(fragment.ratingsTypes);
            // The period is read from the settings only after ensurePeriodSelected has run on the
            // sorted types, so the fragment takes whatever that call leaves stored.
            fragment.period = RatingsSettings.getInstance().period;
            BestPlayersFragment.loadRatingsDates(fragment);
        } else {
            fragment.loadingLayout.showException(null, true, null);
        }
    }
}
