/*
 * Error callback for the reserves request. It clears the shown reserves, puts the loading layout
 * into a failed state, reports a null list to the presenter, then ends refreshing.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;

import java.util.List;

import ru.fennevex.mobile.R;

import rx.functions.Action1;

import wgn.api.wotobject.WotClanReserve;

/**
 * Error action for loading reserves.
 */
final class ReservesLoadErrorAction implements Action1 {

    final ClanReservesFragment fragment;
    final Context context;

    ReservesLoadErrorAction(final ClanReservesFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void call(Object throwable) {
        // The cast picks the List overload of showReserves for the null argument.
        fragment.showReserves((List<WotClanReserve>) null);
        fragment.loadingLayout.showErrorState(R.drawable.ic_info, R.string.data_loading_failed, null, null);

        if (fragment.presenter != null) {
            fragment.presenter.onReservesLoaded(null);
        }

        fragment.stopRefreshing();
    }
}
