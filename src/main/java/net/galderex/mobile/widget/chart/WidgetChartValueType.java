/*
 * Chart value kinds, each with a string key, that compute one number from player or vehicle
 * statistics. from maps a stored key back to a kind. Each of the three calculate overloads handles
 * a different set of kinds. Where a value cannot be computed, the Float overloads return null or 0
 * depending on the kind, and the player overload returns 0.
 */
package net.galderex.mobile.widget.chart;

import wgn.api.wotobject.PlayerStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.Statistic;

public enum WidgetChartValueType {
    VICTORIES_PERC("victories"), AVG_DAMAGE("average_damage"), KILL_DEATH_RATIO("kill_death_ratio"), DAMAGE(
            "damage"), AVG_XP("average_xp"), PERSONAL_RATING("personal_rating"), BATTLES("battles");
    /**
     * Matches keys without regard to case; a null or unknown key yields VICTORIES_PERC.
     */
    public static WidgetChartValueType from(String key) {
        if (key != null) {
            for (WidgetChartValueType type : values()) {
                if (key.equalsIgnoreCase(type.mKey)) {
                    return type;
                }
            }
        }
        return VICTORIES_PERC;
    }

    private String mKey;

    private WidgetChartValueType(String key) {
        this.mKey = key;
    }

    /**
     * Only PERSONAL_RATING yields a value here, the global rating cut to an int; every other kind,
     * or a null player, gives 0.
     */
    public final float calculate(PlayerStatistic player) {
        float value = 0f;

        if (player != null) {
            switch (this) {
                case PERSONAL_RATING:
                    value = player.getGlobalRating().intValue();
                    break;
            }
        }

        return value;
    }

    /**
     * Only BATTLES and VICTORIES_PERC are computed; other kinds and a null vehicle give null.
     */
    public final Float calculate(PlayerVehicleStats vehicle) {
        Float value = null;

        if (vehicle != null) {
            int battles = vehicle.getBattles();

            switch (this) {
                case BATTLES:
                    value = (float) battles;
                    break;

                case VICTORIES_PERC:
                    if (vehicle.getBattles() != 0) {
                        // Percentage of wins, in float to avoid integer division: 30 wins in 60
                        // battles gives 50.0. Null when there are no battles.
                        value = 100 * ((float) vehicle.getWins()) / battles;
                    }
                    break;

                default:
                    break;
            }
        }

        return value;
    }

    public final Float calculate(Statistic statistic) {
        Float value = null;

        if (statistic != null) {
            int battles = statistic.getBattles();

            switch (this) {
                case BATTLES:
                    value = (float) battles;
                    break;

                case VICTORIES_PERC:
                    if (battles != 0) {
                        value = 100 * ((float) statistic.getWins()) / battles;
                    }
                    break;

                case AVG_DAMAGE:
                    // Zero battles gives 0, not null.
                    value = 0f;
                    if (battles != 0) {
                        value = (float) statistic.getDamageDealt() / battles;
                    }
                    break;

                case KILL_DEATH_RATIO:
                    value = 0f;

                    if (battles == 0) {
                        value = null;

                    } else if (battles == statistic.getSurvivedBattles()) {
                        value = 1f;

                    } else {
                        value = (float) statistic.getFrags() / (battles - statistic.getSurvivedBattles());
                    }
                    break;

                case DAMAGE:
                    // Damage dealt over damage received; 0 when no damage was received.
                    value = 0f;
                    if (statistic.getDamageReceived() != 0) {
                        value = (float) statistic.getDamageDealt() / statistic.getDamageReceived();
                    }
                    break;

                case AVG_XP:
                    value = (float) statistic.getBattleAvgXp();
                    break;

                // PERSONAL_RATING is not computed here and gives null.
                default:
                    break;
            }
        }

        return value;
    }

    public final String getKey() {
        return this.mKey;
    }
}
