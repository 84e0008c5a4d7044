/*
 * Sort options identified by string keys. fromKey maps a stored key back to an option and falls
 * back to VehicleSorter's default when nothing matches.
 */
package net.galderex.mobile.screens.profile.vehicles;

public enum SortType {
    CLASS("sort_class"),
    NATION("sort_nation"),
    TIER("sort_tier"),
    MASTERY_BADGE("sort_mastery"),
    BATTLES("sort_battles"),
    WINS("sort_wins"),
    NAME("sort_name"),
    CLASSMATE_ESTIMATE("classmate_estimate"),
    FRAGS("frags");
    
    public final String key;

    private SortType(String key) {
        this.key = key;
    }

    /**
     * Matching ignores case. A null or unknown key yields TIER, the default sort.
     */
    public static SortType fromKey(String key) {
        SortType sortType = VehicleSorter.defaultSort;
        SortType[] values = values();
        for (SortType option : values) {
            if (option.key != null && option.key.equalsIgnoreCase(key)) {
                return option;
            }
        }
        return sortType;
    }
}
