package net.galderex.mobile.screens.leaderboard.main;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on a leaderboard repeats the last leaderboard request; the answer or the error
 * reaches the screen through its presenter.
 */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LeaderboardFragment fragment;

    RefreshListener(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The type is set first, so the answer is shown as this screen's leaderboard.
        LeaderboardLoader.getInstance().requestedType = fragment.leaderboardType;
        // The result is dropped here, and the fragment holds the subscription.
        fragment.addSubscription(LeaderboardLoader.getInstance().refresh().subscribe(result -> { }, error -> { }));
    }
}
