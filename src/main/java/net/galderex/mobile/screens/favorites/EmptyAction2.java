/*
 * An action that ignores whatever it receives; the fragment it holds is not read here.
 */
package net.galderex.mobile.screens.favorites;

import rx.functions.Action1;

final class EmptyAction2 implements Action1 {

    final NewSearchPlayersFragment fragment;

    EmptyAction2(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Object data) {
        // do nothing
    }
}
