/*
 * Callback that ignores what it receives and reloads the reserves fragment through the static
 * reload helper, using the context captured when it was built.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;

import rx.functions.Action1;

final class ReservesRetryAction implements Action1<Object> {

    final ClanReservesFragment fragment;
    final Context context;

    ReservesRetryAction(final ClanReservesFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void call(Object throwable) {
        ClanReservesFragment.reload(fragment, context);
    }
}
