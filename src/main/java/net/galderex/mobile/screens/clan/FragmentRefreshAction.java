/*
 * Callback that ignores its argument and only ends the reserves fragment's refresh indicator,
 * whatever value or error arrives.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

final class FragmentRefreshAction implements Action1 {

    final ClanReservesFragment fragment;

    FragmentRefreshAction(final ClanReservesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object throwable) {
        fragment.stopRefreshing();
    }
}
