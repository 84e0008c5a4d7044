/*
 * Process-wide holder of the chosen ratings period and scope, starting at WEEK and ALL.
 */
package net.galderex.mobile.screens.ratings;

import wgn.api.wotobject.RatingsType.RatingsPeriod;

public final class RatingsSettings {
    private static final RatingsPeriod defaultPeriod = RatingsPeriod.WEEK;
    private static final RatingScope defaultScope = RatingScope.ALL;
    private static RatingsSettings instance;
    public RatingsPeriod period = defaultPeriod;
    public RatingScope scope = defaultScope;

    private RatingsSettings() {
    }

    /**
     * Created lazily on the first call; every caller then reads and writes the same instance's
     * public fields.
     */
    public static RatingsSettings getInstance() {
        if (instance == null) {
            instance = new RatingsSettings();
        }
        return instance;
    }
}
