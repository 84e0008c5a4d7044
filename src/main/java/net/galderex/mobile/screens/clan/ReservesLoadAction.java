/*
 * Success callback for the reserves request. It copies the list into the fragment, notifies the
 * presenter and the listener, and selects every reserve type if no filter exists yet. It then
 * shows the list and ends refreshing.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.WotClanReserve;

/**
 * Reserves loading action.
 */
final class ReservesLoadAction implements Action1<Object> {

    final ClanReservesFragment fragment;
    final Context context;

    ReservesLoadAction(final ClanReservesFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void call(Object o) {

        final List<WotClanReserve> wotClanReserveList = (List<WotClanReserve>) o;

        fragment.reserves = new ArrayList<>(wotClanReserveList);

        if (fragment.presenter != null) {
            fragment.presenter.onReservesLoaded(fragment.reserves);
        }

        if (fragment.listener != null) {
            fragment.listener.onDataChanged();
        }

        // A filter that was set earlier, for example by a tap on the clan summary, is kept; only
        // when no filter exists is one built, from all types, so every reserve shows.
        if (fragment.selectedTypes == null) {
            fragment.selectedTypes = new HashSet<>();
            for (WotClanReserve wotClanReserve : fragment.reserves) {
                fragment.selectedTypes.add(wotClanReserve.type);
            }
        }

        // The list as received is passed for display, not the fragment's copy.
        fragment.showReserves(wotClanReserveList);
        fragment.stopRefreshing();
    }
}
