/*
 * Redraws the list on every call. It ignores its result and does not check whether the ratings are
 * loaded.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class ReloadCallback implements Action1 {
    private final BestPlayersFragment fragment;

    ReloadCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        fragment.updateList();
    }
}
