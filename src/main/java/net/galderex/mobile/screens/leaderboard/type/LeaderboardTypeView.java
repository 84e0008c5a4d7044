package net.galderex.mobile.screens.leaderboard.type;

import net.galderex.mobile.screens.leaderboard.model.LeaderboardTypesResult;

/**
 * The player's positions in the leaderboards around.
 */
public interface LeaderboardTypeView {
    /**
     * isSuccess tells a result from a failure; the presenter shown always passes true.
     */
    void showTypes(LeaderboardTypesResult types, boolean isSuccess);

    void showError();
}
