/*
 * When run, hands the stored exception to showException on the loading layout reached through
 * owner.thread.fragment, always with true and null as the remaining arguments.
 */
package net.galderex.mobile.screens.compare;

/**
 * {@code Runnable} that shows an error to the user.
 */
final class ErrorReportRunnable implements Runnable {

    final RatingsRequestListener owner;
    final Exception error;

    ErrorReportRunnable(RatingsRequestListener owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.thread.fragment.tableLoadingLayout.showException(error, true, null);
    }
}
