package net.galderex.mobile.screens.leaderboard.util;

import android.content.res.Resources;

import ru.fennevex.mobile.R;

/**
 * Builds the subtitle lines of the leaderboard screens.
 */
public final class LeaderboardSubtitleFormatter {

    private LeaderboardSubtitleFormatter() {
    }

    /**
     * "Top shown of total players nearby", for the list of one leaderboard.
     */
    public static String format(Resources resources, int shownCount, int usersCount) {
        // The resource takes the shown count first, then the total.
        return resources.getString(R.string.geo_leaderboard_shown_of_total, shownCount, usersCount);
    }

    /**
     * "total players in region", for the list of leaderboard types; without a region only the
     * count is given.
     */
    public static String format(Resources resources, int usersCount, String region) {
        // A null region and an empty one both fall back to the count-only string.
        if (region == null || region.length() == 0) {
            return resources.getString(R.string.geo_leaderboard_players_count, usersCount);
        }
        return resources.getString(R.string.geo_leaderboard_players_in_region, usersCount, region);
    }
}
