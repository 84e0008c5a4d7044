package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Without group ratings the friends group is dropped and the list is shown as it is.
 */
final class GroupRatingsErrorCallback implements Action1<Throwable> {
    private final BestPlayersFragment fragment;

    GroupRatingsErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        // The failure is logged and handled here, not passed on.
        Timber.e(throwable);
        BestPlayersFragment.clearHasFriends(fragment);
        BestPlayersFragment.markFriendsLoaded(fragment);
        // While the ratings are still loading, the list is not shown here yet.
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.onGroupSelected();
        }
    }
}
