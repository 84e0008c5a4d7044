/*
 * When run, switches the loading layout reached through owner.thread.fragment to its content with
 * showContent; the owner is its only state.
 */
package net.galderex.mobile.screens.compare;

/**
 * {@code Runnable} that refreshes the loading layout.
 */
final class RefreshRunnable implements Runnable {

    final RatingsRequestListener owner;

    RefreshRunnable(RatingsRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.thread.fragment.tableLoadingLayout.showContent();
    }
}
