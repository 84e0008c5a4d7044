/*
 * Dismiss callback for a reserves dialog that does nothing when the dialog closes; it only holds
 * the fragment it was created for.
 */
package net.galderex.mobile.screens.clan;

import android.content.DialogInterface;

/**
 * Reserves dismiss listener.
 */
final class ReservesDismissListener implements DialogInterface.OnDismissListener {

    final ClanReservesFragment fragment;

    ReservesDismissListener(final ClanReservesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
    }
}
