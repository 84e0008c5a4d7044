/*
 * Maps the selector position the user picks to a filter and asks the fragment to redraw.
 */
package net.galderex.mobile.screens.profile.achievements;

import net.galderex.mobile.util.ItemSelectionListener;

final class FilterChangeListener implements ItemSelectionListener {
    final AchievementFragment fragment;

    FilterChangeListener(final AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final int position) {
        // Positions outside 0 to 2 fall back to PLAYER through filterForId.
        fragment.filter = AchievementFilterHelper.filterForId(position);
        fragment.refreshContent();
    }
}
