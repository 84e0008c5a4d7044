/*
 * Drives the search view. On submit it validates the query, hides suggestions and searches. On
 * each text change it shows suggestions and starts a background history lookup.
 */
package net.galderex.mobile.screens.favorites;

import android.support.v7.widget.SearchView;

final class SearchQueryListener2 implements SearchView.OnQueryTextListener {

    private final BaseSearchFragment fragment;

    SearchQueryListener2(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (fragment.isQueryValid(query)) {
            BaseSearchFragment.hideSuggestions(fragment);
            // A search runs unless the query equals the saved search's title, so resubmitting the
            // same text does not send another request.
            if (fragment.savedSearch == null || !query.equals(fragment.savedSearch.title)) {
                fragment.performSearch(query, true);
            }
            fragment.searchView.clearFocus();
        } else {
            BaseSearchFragment.hideSuggestions(fragment);
            fragment.showInfo();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.showSuggestions();
        new SearchHistoryQueryThread(fragment, newText).start();
        // Valid text switches the loading layout to content, clearing any earlier state.
        if (fragment.isQueryValid(newText)) {
            fragment.loadingLayout.showContent();
        }
        return true;
    }
}
