package net.galderex.mobile.screens.ratings;

final class RatingsRefreshAction implements rx.b.b_2<Object> {
    final BestPlayersFragment fragment;

    RatingsRefreshAction(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        // Fetches dates first when ratings cannot be loaded yet.
        if (fragment.canLoadRatings()) {
            fragment.loadRatings();
        } else {
            fragment.loadRatingsDates();
        }
    }
}
