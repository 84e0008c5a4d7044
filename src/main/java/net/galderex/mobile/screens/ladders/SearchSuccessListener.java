package net.galderex.mobile.screens.ladders;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.Ladder;

/**
 * Shows the ladders found for a query.
 */
final class SearchSuccessListener implements Action1<Object> {
    final SearchLaddersFragment fragment;
    final String query;

    SearchSuccessListener(SearchLaddersFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        // The query goes along with the list, so the fragment knows which search the ladders
        // answer. A result that is not a list throws ClassCastException here.
        fragment.showFoundLadders(query, (List<Ladder>) result);
    }
}
