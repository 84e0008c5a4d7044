/*
 * Orders account ratings by their rank in one rating container, chosen by JSON key, in ascending
 * order.
 */
package net.galderex.mobile.screens.ratings;

import java.util.Comparator;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;

final class RankValueComparator implements Comparator {
    private String key;

    public RankValueComparator(String rankKey) {
        this.key = rankKey;
    }

    /**
     * An account with no container or no rank under the key sorts before ranked ones. Ranks are
     * subtracted, so ranks 2 and 5 give -3 and place 2 comes first.
     */
    @Override
    public final int compare(Object accRat1, Object accRat2) {
        AccountRatings ar1 = (AccountRatings) accRat1;
        AccountRatings arc2 = (AccountRatings) accRat2;
        RatingContainer c1 = ar1.getRatingContainers().get(this.key);
        RatingContainer c2 = arc2.getRatingContainers().get(this.key);
        Integer r1 = c1 == null ? null : c1.getRank();
        Integer r2 = c2 == null ? null : c2.getRank();
        if (r1 == null && r2 == null) {
            return 0;
        }
        if (r1 == null) {
            return -1;
        }
        if (r2 == null) {
            return 1;
        }
        return r1 - r2;
    }
}
