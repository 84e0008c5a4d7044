/*
 * Receives loaded reserves and passes them unchanged to the clan summary fragment's showReserves,
 * even when the list is null.
 */
package net.galderex.mobile.screens.clan;

import java.util.ArrayList;

import wgn.api.wotobject.WotClanReserve;

final class ReservesUpdateListener implements ReservesLoadedCallback {

    final ClanSummaryFragment2 fragment;

    ReservesUpdateListener(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onReservesLoaded(final ArrayList<WotClanReserve> clanReserves) {
        fragment.getContext();
        fragment.showReserves(clanReserves);
    }
}
