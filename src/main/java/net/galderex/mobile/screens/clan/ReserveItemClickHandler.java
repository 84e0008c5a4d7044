package net.galderex.mobile.screens.clan;

import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveInStock;

/**
 * Reserve item click handler.
 */
final class ReserveItemClickHandler implements ReserveItemClickListener {

    final ClanReservesFragment fragment;

    ReserveItemClickHandler(final ClanReservesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final int position) {
        // Translates the grid position into a flat stock index before looking anything up in the
        // adapter.
        int adapterStockPosition = fragment.gridAdapter.toWrappedPosition(position);

        final WotClanReserve reserve = fragment.reservesAdapter.getReserve(adapterStockPosition);

        // An index past the stocks yields a null reserve and is ignored. getStock would throw for
        // that index, so it is read only after this check.
        if (reserve == null) {
            return;
        }

        final WotClanReserveInStock stock = fragment.reservesAdapter.getStock(adapterStockPosition);

        // Saved before acting so the list can come back to the same spot.
        fragment.saveScrollPosition();

        if (fragment.compact) {
            ClanReservesFragment.showActivationDialog(fragment, reserve, stock);
        }
    }
}
