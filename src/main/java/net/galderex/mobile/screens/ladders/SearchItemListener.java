package net.galderex.mobile.screens.ladders;

import wgn.api.wotobject.Ladder;

/**
 * Hands a tapped ladder of the search results to the screen's result listener.
 */
final class SearchItemListener implements LadderSelectionListener {
    final SearchLaddersFragment fragment;

    SearchItemListener(SearchLaddersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLadderSelected(Ladder ladder) {
        // Without a result listener the tap is ignored; otherwise the ladder is passed on
        // unchanged.
        if (fragment.resultListener != null) {
            fragment.resultListener.onLadderPicked(ladder);
        }
    }
}
