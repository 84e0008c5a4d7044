package net.galderex.mobile.screens.leaderboard.type;

import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.leaderboard.main.LeaderboardFragment;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;

/**
 * Opens the list of players of the tapped leaderboard.
 */
final class LeaderboardTypeListener implements CellHolder<LeaderboardType> {
    final LeaderboardTypeFragment fragment;

    LeaderboardTypeListener(LeaderboardTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellClicked(LeaderboardType type) {
        // The whole type goes into the arguments, so the list screen knows which statistic to rank
        // by.
        fragment.getRouter().showScreen(Screen.ACTION_LEADERBOARD_GEO_LIST, LeaderboardFragment.createArguments(type));
    }
}
