/*
 * Dialog callback tied to one reserve and one stock. Confirming activates that stock through the
 * fragment's static activateReserve with the fragment's current context; cancelling does nothing.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.util.DialogCallback;

import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveInStock;

/**
 * Reserve confirmation callback.
 */
final class ReserveConfirmListener implements DialogCallback {

    final ClanReservesFragment fragment;
    final WotClanReserve reserve;
    final WotClanReserveInStock stock;

    ReserveConfirmListener(final ClanReservesFragment fragment,
                           final WotClanReserve reserve,
                           final WotClanReserveInStock stock) {

        this.fragment = fragment;
        this.reserve = reserve;
        this.stock = stock;
    }

    @Override
    public final void onConfirm() {
        // The context is fetched when the user confirms, not when the dialog was built.
        ClanReservesFragment.activateReserve(fragment, fragment.getContext(), reserve, stock);
    }

    @Override
    public final void onCancel() {
    }
}
