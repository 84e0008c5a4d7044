/*
 * Deferred task that captures a fragment and an error and, when run, passes both to
 * ClanReservesFragment's static showLoadingError.
 */
package net.galderex.mobile.screens.clan;

/**
 * Error handler for reserves.
 */
final class ReservesErrorRunnable implements Runnable {

    final ClanReservesFragment fragment;
    final Throwable throwable;

    ReservesErrorRunnable(final ClanReservesFragment fragment, final Throwable throwable) {
        this.fragment = fragment;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        ClanReservesFragment.showLoadingError(fragment, throwable);
    }
}
