/*
 * Reacts to a scope picked from a list of scope keys by storing the new scope and showing the
 * fragment's ratings again.
 */
package net.galderex.mobile.screens.ratings;

import java.util.List;

import net.galderex.mobile.util.ItemSelectionListener;

final class ScopeSelectedListener implements ItemSelectionListener {
    final PlayerRatingsFragment fragment;
    final List scopes;

    ScopeSelectedListener(PlayerRatingsFragment fragment2, List list) {
        this.fragment = fragment2;
        this.scopes = list;
    }

    /**
     * Unlike the period listener, this calls no presenter load, only showRatings. showLoading is
     * skipped when loading is already in progress.
     */
    @Override
    public final void onItemSelected(int position) {
        this.fragment.filter = RatingScope.fromKey((String) this.scopes.get(position));
        RatingsSettings.getInstance().scope = this.fragment.filter;
        if (!this.fragment.loadingLayout.isLoading()) {
            this.fragment.loadingLayout.showLoading();
        }
        this.fragment.showRatings();
        this.fragment.updateFilterText();
    }
}
