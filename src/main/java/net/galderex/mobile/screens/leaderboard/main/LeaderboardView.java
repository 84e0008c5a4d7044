package net.galderex.mobile.screens.leaderboard.main;

import java.util.List;

import net.galderex.mobile.screens.leaderboard.main.model.UserRow;

/**
 * The list of players of one leaderboard.
 */
public interface LeaderboardView {
    /**
     * usersCount is the number of players found, the current player included.
     */
    void showLeaderboard(List<UserRow> rows, int usersCount);

    void showNoUsers();

    void showConnectionError();
}
