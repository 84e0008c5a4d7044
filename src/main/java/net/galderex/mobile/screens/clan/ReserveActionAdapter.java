/*
 * Passes reserve selection events to the reserves fragment by handing each selected reserve,
 * together with the fragment, to the static toggleReserveType helper.
 */
package net.galderex.mobile.screens.clan;

import wgn.api.wotobject.WotClanReserve;

/**
 * Reserve action adapter.
 */
final class ReserveActionAdapter implements ReserveSelectionListener {

    final ClanReservesFragment fragment;

    ReserveActionAdapter(final ClanReservesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReserveSelected(WotClanReserve reserve) {
        ClanReservesFragment.toggleReserveType(fragment, reserve);
    }
}
