package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Without previous ratings the list is shown without changes.
 */
final class PreviousGroupRatingsErrorCallback implements Action1<Throwable> {
    private final BestPlayersFragment fragment;

    PreviousGroupRatingsErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Timber.e(throwable);
        // The load is marked done even on failure, so the list does not wait on it.
        BestPlayersFragment.markClanLoaded(fragment);
        // The list is shown only if the ratings have already arrived.
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.onGroupSelected();
        }
    }
}
