/*
 * Player scopes for ratings lists, each tied to a string key.
 */
package net.galderex.mobile.screens.ratings;

public enum RatingScope {
    ALL("all"),
    CLAN("clan"),
    FRIENDS("friends");
    
    String key;

    private RatingScope(String str) {
        this.key = str;
    }

    /**
     * Any key that matches no scope, including null, yields ALL.
     */
    public static RatingScope fromKey(String key2) {
        for (RatingScope sort : values()) {
            if (sort.key.equals(key2)) {
                return sort;
            }
        }
        return ALL;
    }
}
