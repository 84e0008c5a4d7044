/*
 * Names the statistics a widget chart can show, each with a string key, and computes a type's
 * value from several kinds of statistics objects. Each calculate overload handles a different
 * subset of types and returns 0 or null for the rest.
 */
package net.galderex.mobile.widget.chart;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.account.WotAccount;

public enum GraphicValueType {
    VICTORIES_PERC("victories"),
    AVG_DAMAGE("average_damage"),
    KILL_DEATH_RATIO("kill_death_ratio"),
    DAMAGE("damage"),
    AVG_XP("average_xp"),
    PERSONAL_RATING("personal_rating"),
    BATTLES("battles");

    private String mKey;

    GraphicValueType(String key) {
        mKey = key;
    }

    public final String getKey() {
        return mKey;
    }

    /**
     * Matching ignores case, and a null or unknown key falls back to VICTORIES_PERC rather than
     * failing.
     */
    public static GraphicValueType from(String key){
        if (key != null) {
            for(GraphicValueType value : values()) {
                if (key.equalsIgnoreCase(value.mKey)) {
                    return value;
                }
            }
        }
        return VICTORIES_PERC;
    }

    /**
     * Only PERSONAL_RATING has an account value; every other type, or a null account, gives 0.
     */
    public final float calculate(WotAccount wotAccount) {
        if (wotAccount != null) {
            switch (this) {
                case PERSONAL_RATING:
                    return wotAccount.getGlobalRating();
            }
        }
        return 0f;
    }

    public final float calculate(SliceStatistic slice) {
        if (slice != null) {
            switch (this) {
                case PERSONAL_RATING:
                    return slice.getGlobalRating();
            }
        }
        return 0f;
    }

    /**
     * Returns null, not 0, for types other than BATTLES and VICTORIES_PERC and for zero battles,
     * because the VICTORIES_PERC case falls out of the switch; for example, 27 wins in 50 battles
     * gives 54.
     */
    public final Float calculate(PlayerVehicleStats statistics) {
        if (statistics !=null) {
            int battles = statistics.getBattles();
            switch (this) {
                case BATTLES:
                    return (float) battles;
                case VICTORIES_PERC:
                    if (battles != 0) {
                        return 100f * statistics.getWins() / battles;
                    }
            }
        }
        return null;
    }

    /**
     * Each division is guarded and yields 0 instead, and PERSONAL_RATING or a null stat also gives
     * 0; for example, AVG_DAMAGE with 52000 dealt over 40 battles gives 1300.
     */
    public final float calculate(BattleModeStatistic stat) {
        if (stat == null) return 0f;
        int battles = stat.getBattles();
        switch (this) {
            case BATTLES:
                return battles;
            case VICTORIES_PERC:
                if (battles != 0) {
                    return 100f * stat.getWins() / battles;
                }
                break;
            case AVG_DAMAGE:
                if (battles != 0) {
                    return stat.getDamageDealt() / (float)battles;
                }
                break;
            case KILL_DEATH_RATIO:
                if (battles != 0) {
                    // With no deaths the ratio is fixed at 1; otherwise it is frags over deaths,
                    // so 12 frags in 10 battles with 4 survived gives 12 / 6 = 2.
                    if (battles == stat.getSurvivedBattles()) {
                        return 1f;
                    }
                    long deaths = battles - stat.getSurvivedBattles();
                    return stat.getFrags() / (float) deaths;
                }
                break;
            // DAMAGE is the ratio of damage dealt to damage received, so 30000 dealt and 20000
            // received gives 1.5.
            case DAMAGE:
                if (stat.getDamageReceived() != 0) {
                    return stat.getDamageDealt() / (float) stat.getDamageReceived();
                }
                break;
            // AVG_XP is returned as stored, with no division here.
            case AVG_XP:
                return stat.getBattleAvgXp();
        }
        return 0f;
    }
}
