/*
 * Turns per-achievement counts into the sorted rows of the profile summary list. The caller fills
 * sections, currentCounts and optionally baseCounts, then calls buildItemsForDate or buildItems.
 * The result has one AchievementItem for each achievement whose current count is above zero,
 * ordered by COMPARATOR_BY_SUMMARY_ORDER, and each row gets a delta comparing its current count
 * with the count stored for the chosen date. countsByDate, date and noPreviousData stay in fields,
 * so a later buildItems call reuses them.
 */
package net.galderex.mobile.screens.profile.summary.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.CollectionUtils;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

public final class AchievementListBuilder {

    /**
     * Achievements grouped by section; they are merged by name, and names are the key into the
     * count maps.
     */
    public Map<EncyclopediaAchievement.AchievementSection, List<EncyclopediaAchievement>> sections = new HashMap<>();
    /**
     * Optional; when null, every item's baseCount is null.
     */
    public Map<String, Integer> baseCounts;
    /**
     * Required: while null, buildItems returns an empty list.
     */
    public Map<String, Integer> currentCounts;
    /**
     * Count snapshots keyed by day; the entry for date is the baseline for deltas.
     */
    private Map<Date, Map<String, Integer>> countsByDate;
    private Date date;
    private wgn.api.request.errors.Error error;
    /**
     * True when countsByDate has no entry for date; every delta then becomes a bullet instead of a
     * number.
     */
    private boolean noPreviousData = false;

    public AchievementListBuilder() {
    }

    /**
     * Returns an empty list unless currentCounts is set and at least one section exists.
     */
    public List<AchievementItem> buildItems() {
        if (currentCounts != null && sections.size() > 0) {
            Map<String, Integer> previousCounts;
            /* One of previous date days and current day chosen. */
            if (countsByDate != null && date != null) {
                noPreviousData = countsByDate.get(date) == null;
                // copyCounts yields an empty map for a missing day, so later lookups never touch a
                // null map.
                previousCounts = copyCounts(countsByDate.get(date));
            } else {
                // Without both a snapshot map and a date there is no baseline, so every previous
                // count is absent.
                previousCounts = new HashMap<>();
            }
            return buildItemsFromSections(currentCounts, baseCounts, previousCounts, sections);
        }
        return new ArrayList<>();
    }

    private List<AchievementItem> buildItemsFromSections(Map<String, Integer> currentCounts,
                                                         Map<String, Integer> baseCounts,
                                                         Map<String, Integer> previousCounts,
                                                         Map<EncyclopediaAchievement.AchievementSection, List<EncyclopediaAchievement>> sections) {
        return sortAndBuildItems(currentCounts, baseCounts, previousCounts, sections);
    }

    /**
     * @param countsByDate map of achievement counters by date
     * @param date         the date of {@code countsByDate} for which the list is build
     * @return list of {@link AchievementItem}, effectively combined for all sections.
     */
    public List<AchievementItem> buildItemsForDate(Map<Date, Map<String, Integer>> countsByDate, Date date) {
        // Clears error first, because formatDelta produces no delta while error is set.
        this.error = null;
        this.countsByDate = countsByDate;
        this.date = date;
        return buildItems();
    }

    /**
     * No countsByDate or a set error gives null; a missing day gives "•"; otherwise previous 3 and
     * current 5 give "+2", while equal or lower counts give null, which hides the delta view.
     * currentCount is non-null here because only achievements with a positive count reach
     * createItems.
     */
    private String formatDelta(Integer previousCount, Integer currentCount) {
        String delta = null;
        if (error == null && countsByDate != null) {
            if (noPreviousData) {
                /* A bullet symbol is "\u2022" */
                delta = "•";
            } else {
                /* Reduce the case with unspecified previousCount */
                int prevCount = previousCount == null ? 0 : previousCount;
                // Only growth is shown, so an achievement with no previous count and current 2
                // gets "+2".
                if (currentCount - prevCount > 0) {
                    delta = "+" + String.valueOf(currentCount - prevCount);
                }
            }
        }
        return delta;
    }

    private List<AchievementItem> sortAndBuildItems(Map<String, Integer> currentCounts,
                                                    Map<String, Integer> baseCounts,
                                                    Map<String, Integer> previousCounts,
                                                    Map<EncyclopediaAchievement.AchievementSection, List<EncyclopediaAchievement>> sections) {
        // Merge sections into one name-keyed map, keep earned ones, sort, then build the rows.
        Map<String, EncyclopediaAchievement> achievementsByName = indexByName(sections);
        List<EncyclopediaAchievement> earnedAchievements = collectEarned(currentCounts, achievementsByName);
        // collectEarned returns HashMap order, so this sort alone fixes the shown order.
        Collections.sort(earnedAchievements, EncyclopediaAchievement.COMPARATOR_BY_SUMMARY_ORDER);
        List<AchievementItem> achItems = createItems(currentCounts, baseCounts, previousCounts, earnedAchievements);
        return achItems;
    }

    private List<AchievementItem> createItems(Map<String, Integer> currentCounts,
                                              Map<String, Integer> baseCounts,
                                              Map<String, Integer> previousCounts,
                                              List<EncyclopediaAchievement> achievements) {
        List<AchievementItem> items = new ArrayList<>();
        // The nested loops walk each partition in turn and each achievement inside it, so items
        // keep the sorted order.
        List<List<EncyclopediaAchievement>> partitionedAchievements = CollectionUtils.partition(achievements, achievements.size());
        for (int i = 0; i < partitionedAchievements.size(); ++i) {
            for (int j = 0; j < partitionedAchievements.get(i).size(); ++j) {
                EncyclopediaAchievement achievement = partitionedAchievements.get(i).get(j);
                String achievementName = achievement.getName();
                Integer count = currentCounts.get(achievementName);
                // baseCounts and previousCounts may lack a name, which leaves that item field
                // null.
                Integer baseCount = baseCounts != null ? baseCounts.get(achievementName) : null;
                Integer previousCount = previousCounts != null ? previousCounts.get(achievementName) : null;
                AchievementItem viewModelItem = new AchievementItem();
                viewModelItem.achievement = achievement;
                viewModelItem.count = count;
                viewModelItem.previousCount = previousCount;
                viewModelItem.baseCount = baseCount;
                viewModelItem.delta = formatDelta(previousCount, count);
                items.add(viewModelItem);
            }
        }
        return items;
    }

    /**
     * A name found in several sections keeps one entry; which one depends on HashMap iteration
     * order.
     */
    private static Map<String, EncyclopediaAchievement> indexByName(
            Map<EncyclopediaAchievement.AchievementSection, List<EncyclopediaAchievement>> sections) {
        Map<String, EncyclopediaAchievement> achievements = new HashMap<>();
        // Iterates over a copy of the map rather than the public sections field itself.
        Map<EncyclopediaAchievement.AchievementSection, List<EncyclopediaAchievement>> clone = new HashMap<>(sections);
        for (EncyclopediaAchievement.AchievementSection section : clone.keySet()) {
            List<EncyclopediaAchievement> sectionAchs = clone.get(section);
            if (sectionAchs != null) {
                for (EncyclopediaAchievement ach : sectionAchs) {
                    achievements.put(ach.getName(), ach);
                }
            }
        }
        return achievements;
    }

    /**
     * Returns a new map even for null input, so callers can read it without a null check.
     */
    private static Map<String, Integer> copyCounts(Map<String, Integer> sourceCounts) {
        Map<String, Integer> countsCopy = new HashMap<>();
        if (sourceCounts != null) {
            for (String name : sourceCounts.keySet()) {
                countsCopy.put(name, sourceCounts.get(name));
            }
        }
        return countsCopy;
    }

    /**
     * Keeps achievements whose count is present and positive, in unspecified order; for counts {a:
     * 0, b: 2} only b remains.
     */
    private static List<EncyclopediaAchievement> collectEarned(Map<String, Integer> counts,
                                                               Map<String, EncyclopediaAchievement> achievements) {
        List<EncyclopediaAchievement> result = new ArrayList<>();
        for (String name : achievements.keySet()) {
            Integer count = counts.get(name);
            if (count != null && count > 0) {
                result.add(achievements.get(name));
            }
        }
        return result;
    }

}
