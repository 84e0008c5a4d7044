/*
 * Builds the localized labels for the achievement filter selector and maps selector positions to
 * filters and back.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.ProfileType;

import ru.fennevex.mobile.R;

final class AchievementFilterHelper {
    /**
     * Decides whether the PLAYER filter gets the own-profile label.
     */
    final ProfileType owner;

    // Labels for all filters
    final List<String> allLabels = new ArrayList<String>();

    // Labels for the ALL and PLAYER filters
    final List<String> playerLabels = new ArrayList<String>();

    /**
     * Filter to label resource; every filter needs an entry, since loadLabels unboxes the lookup
     * result.
     */
    static final Map<AchievementFilter, Integer> labelResIds = new FilterLabelMap();

    private static final SparseArray<AchievementFilter> filtersById
            = new FilterSparseArray();

    /**
     * Plain flag with no logic of its own here.
     */
    boolean dirty;

    /**
     * Load labels for selector.
     */

    private void loadLabels(final Context context, final List<String> container,
            final AchievementFilter[] filters) {
        // This local shadows the owner field, which is why the check below reads this.owner.
        final int owner = R.string.my_awards_list;
        for (final AchievementFilter filter : filters) {
            // For an OWN profile the PLAYER filter uses the my-awards label instead of its usual
            // one.
            final int id = (filter == AchievementFilter.PLAYER && this.owner == ProfileType.OWN)
                    ? owner
                    : labelResIds.get(filter);
            container.add(context.getString(id));
        }
    }

    /**
     * Translate ID value to filter instance.
     */

    static AchievementFilter filterForId(final int id) {
        // Positions with no filter fall back to PLAYER.
        final AchievementFilter value = filtersById.get(id);
        return (value != null) ? value : AchievementFilter.PLAYER;
    }

    /**
     * Find selector item ID for specified filter.
     */

    static int idForFilter(final AchievementFilter filter) {
        // Returns the index of the filter within the sparse array, which equals its key because
        // keys 0 to 2 were appended in order; a missing filter gives a negative value.
        return filtersById.indexOfValue(filter);
    }

    /**
     * Build helper.
     */

    AchievementFilterHelper(final Context context, final ProfileType type) {
        owner = type;
        // All filters are labeled in enum order, while the shorter list holds only ALL and PLAYER.
        loadLabels(context, allLabels, AchievementFilter.values());
        loadLabels(context, playerLabels,
                new AchievementFilter[] {
                        AchievementFilter.ALL, AchievementFilter.PLAYER
                });
    }
}
