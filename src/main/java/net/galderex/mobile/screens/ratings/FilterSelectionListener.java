/*
 * Applies a group chosen in the filter dialog. The key at the chosen position picks the rating
 * scope, which is stored on the fragment and in the shared settings before the fragment reacts to
 * the new group.
 */
package net.galderex.mobile.screens.ratings;

import java.util.List;

import net.galderex.mobile.util.ItemSelectionListener;

final class FilterSelectionListener implements ItemSelectionListener {
    private final List<String> filters;
    private final BestPlayersFragment fragment;

    FilterSelectionListener(BestPlayersFragment fragment, List<String> filters) {
        this.fragment = fragment;
        this.filters = filters;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.group = RatingScope.fromKey(filters.get(position));
        RatingScope scope = fragment.group;
        RatingsSettings.getInstance().scope = scope;
        // The check keeps showLoading from being called again while loading is already shown.
        if (!fragment.loadingLayout.isLoading()) {
            fragment.loadingLayout.showLoading();
        }
        fragment.onGroupSelected();
    }
}
