/*
 * Reorders the rank fields inside each ratings type to a fixed sequence per period. For each type,
 * a field-to-index map is built from the period's list, and a RankFieldOrder comparator sorts the
 * type's field list in place. The same list is returned.
 */
package net.galderex.mobile.screens.ratings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;

public final class RatingsSorter {
    /**
     * The ALL, MONTH, WEEK and DAY periods each have their own sequence. For WEEK, BATTLES_COUNT
     * gets index 0 and XP_AMOUNT index 1, so they lead, and an unlisted field such as WINS_RATIO
     * sorts after FRAGS_AVG.
     */
    public static List<RatingsType> sortRankFields(List<RatingsType> rtl) {
        for (RatingsType tr : rtl) {
            List<RankField> sorted;
            // Switching on the period dereferences it, so each type needs a non-null period.
            switch (tr.getPeriod()) {
                case ALL:
                    sorted = new ArrayList<RankField>();
                    sorted.add(RankField.GLOBAL_RATING);
                    sorted.add(RankField.BATTLES_COUNT);
                    sorted.add(RankField.FRAGS_COUNT);
                    sorted.add(RankField.DAMAGE_DEALT);
                    sorted.add(RankField.XP_MAX);
                    sorted.add(RankField.WINS_RATIO);
                    sorted.add(RankField.HITS_RATIO);
                    sorted.add(RankField.XP_AVG);
                    break;
                case MONTH:
                    sorted = new ArrayList<RankField>();
                    sorted.add(RankField.FRAGS_COUNT);
                    sorted.add(RankField.WINS_RATIO);
                    sorted.add(RankField.XP_AVG);
                    sorted.add(RankField.DAMAGE_AVG);
                    sorted.add(RankField.SURVIVED_RATIO);
                    sorted.add(RankField.FRAGS_AVG);
                    sorted.add(RankField.SPOTTED_AVG);
                    break;
                case WEEK:
                    sorted = new ArrayList<RankField>();
                    sorted.add(RankField.BATTLES_COUNT);
                    sorted.add(RankField.XP_AMOUNT);
                    sorted.add(RankField.FRAGS_COUNT);
                    sorted.add(RankField.DAMAGE_DEALT);
                    sorted.add(RankField.SPOTTED_COUNT);
                    sorted.add(RankField.XP_AVG);
                    sorted.add(RankField.DAMAGE_AVG);
                    sorted.add(RankField.FRAGS_AVG);
                    break;
                case DAY:
                    sorted = new ArrayList<RankField>();
                    sorted.add(RankField.BATTLES_COUNT);
                    sorted.add(RankField.XP_AMOUNT);
                    sorted.add(RankField.FRAGS_COUNT);
                    sorted.add(RankField.DAMAGE_DEALT);
                    sorted.add(RankField.SPOTTED_COUNT);
                    break;
                default:
                    // With an empty list every field is unlisted and compares equal. Because
                    // Collections.sort is stable, the fields keep their current order.
                    sorted = Collections.emptyList();
                    break;
            }

            // Fields listed for the period come first in that order, the rest follow
            Map<RankField, Integer> ranksMap = buildRankIndex(sorted);
            RankFieldOrder rankFieldOrder = new RankFieldOrder(ranksMap);

            // A type without a field list is left as is.
            if (tr.getRankFields() != null) {
                Collections.sort(tr.getRankFields(), rankFieldOrder);
            }
        }
        return rtl;
    }

    /**
     * Maps each field to its position in the list; a field listed twice would keep its later
     * index.
     */
    private static Map<RankField, Integer> buildRankIndex(List<RankField> rankFields) {
        Map<RankField, Integer> ranks = new HashMap<RankField, Integer>();
        for (int i = 0; i < rankFields.size(); ++i) {
            ranks.put(rankFields.get(i), i);
        }
        return ranks;
    }
}
