/*
 * Accepts any result and does nothing with it. The fragment it keeps is never read here.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class NoopCallback implements Action1 {
    private final BestPlayersFragment fragment;

    NoopCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
    }
}
