package net.galderex.mobile.screens.ratings;

/**
 * Shows the error with the layout's retry enabled.
 */
final class RatingsFailureAction implements rx.b.b_2<Throwable> {
    final BestPlayersFragment fragment;

    RatingsFailureAction(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Throwable throwable) {
        fragment.loadingLayout.showError(throwable, true, null);
    }
}
