package net.galderex.mobile.screens.leaderboard.type;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout of the leaderboard types; the list only scrolls while it is shown, so the pull
 * to refresh above it gets the gesture when the list is hidden behind the empty or error view.
 */
final class LeaderboardTypeLayoutManager extends LinearLayoutManager {
    final LeaderboardTypeFragment fragment;

    LeaderboardTypeLayoutManager(LeaderboardTypeFragment fragment, Context context) {
        super(context, VERTICAL, false);
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        // isShown() is false when the list or any parent is hidden, so the gesture falls to the
        // refresh layout. The check is also false while the list is unbound.
        return fragment.typesList != null && fragment.typesList.isShown() && super.canScrollVertically();
    }
}
