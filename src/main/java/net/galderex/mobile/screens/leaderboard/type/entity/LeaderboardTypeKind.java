package net.galderex.mobile.screens.leaderboard.type.entity;

/**
 * Statistic a leaderboard ranks players by. The declaration order is the display order of the
 * leaderboard types, and the ordinal is what a parcelled {@link LeaderboardType} stores.
 */
public enum LeaderboardTypeKind {
    /**
     * Reordering or inserting values changes the display order and misreads types parcelled
     * before.
     */
    WIN_RATIO, AVG_DMG, AVG_ASSIST_DMG, AVG_XP
}
