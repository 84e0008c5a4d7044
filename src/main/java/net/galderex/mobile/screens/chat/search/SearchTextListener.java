package net.galderex.mobile.screens.chat.search;

import rx.functions.Action1;

/**
 * Filters the clan members by each new search text.
 */
final class SearchTextListener implements Action1<String> {

    private final ClanMemberSearchFragment fragment;

    SearchTextListener(ClanMemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every emitted query reaches the presenter unchanged, including an empty one.
     */
    @Override
    public void call(String query) {
        fragment.presenterDelegate.getPresenter().filter(query);
    }
}
