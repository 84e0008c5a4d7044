package net.galderex.mobile.screens.leaderboard.model;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;

/**
 * The player's leaderboard positions, one per statistic, and the region they were ranked in.
 */
public class LeaderboardTypesResult {
    private final List<LeaderboardType> types;
    private final String region;

    public LeaderboardTypesResult(List<LeaderboardType> types, String region) {
        // A null list becomes empty, so getTypes() never returns null.
        this.types = types != null ? types : new ArrayList<LeaderboardType>();
        // May be null; the subtitle formatter then shows only the count.
        this.region = region;
    }

    public List<LeaderboardType> getTypes() {
        return types;
    }

    public String getRegion() {
        return region;
    }
}
