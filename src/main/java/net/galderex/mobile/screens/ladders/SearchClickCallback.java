package net.galderex.mobile.screens.ladders;

/**
 * Searches the API for the text typed so far when the "search" row is tapped.
 */
final class SearchClickCallback implements SearchClickListener {
    final SearchLaddersFragment fragment;

    SearchClickCallback(SearchLaddersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchClicked() {
        // Searches the text typed so far, not a submitted query.
        fragment.searchTypedText();
    }
}
