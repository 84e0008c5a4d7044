package net.galderex.mobile.screens.leaderboard.main;

import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.leaderboard.main.model.UserRow;
import net.galderex.mobile.screens.profile.ProfileFragment;

/**
 * Opens the profile of the player whose leaderboard row was tapped.
 */
final class CellClickListener implements CellHolder<UserRow> {
    final LeaderboardFragment fragment;

    CellClickListener(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellClicked(UserRow row) {
        // Rows of the current player open a profile too, since there is no check on the own flag.
        fragment.getRouter().showScreen(Screen.ACTION_PROFILE,
                ProfileFragment.createArguments(row.accountId, row.username));
    }
}
