/*
 * The ways a player list can be sorted, each tied to a string key.
 */
package net.galderex.mobile.screens.favorites;

public enum SortType {

    NAME("name"),
    BATTLES("battles"),
    WINS("wins"),
    LAST_BATTLE_TIME("last_battle_time");

    String key;

    SortType(String key) {
        this.key = key;
    }

    /**
     * Matches keys ignoring case; null or unknown keys, such as "rank", fall back to NAME.
     */
    public static SortType fromKey(String key) {
        if (key != null) {
            for (SortType sortType : values()) {
                if (key.equalsIgnoreCase(sortType.key)) {
                    return sortType;
                }
            }
        }
        return NAME;
    }

}
