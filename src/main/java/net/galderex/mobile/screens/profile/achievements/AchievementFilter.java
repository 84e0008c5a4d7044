/*
 * The three ways the achievement list can be narrowed, each paired with a label key string.
 */
package net.galderex.mobile.screens.profile.achievements;

public enum AchievementFilter {
    ALL("achievement_filter_all"),
    PLAYER("achievement_filter_player"),
    PERIOD("achievement_filter_period");

    private String labelKey;

    private static final AchievementFilter DEFAULT_FILTER = ALL;

    private AchievementFilter(final String key) {
        labelKey = key;
    }
}
