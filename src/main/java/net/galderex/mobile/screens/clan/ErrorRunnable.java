package net.galderex.mobile.screens.clan;

/**
 * Calls showError with the stored throwable when run. It holds the fragment until then.
 */
final class ErrorRunnable implements Runnable {
    final Throwable throwable;
    final ClanMembersFragment fragment;

    ErrorRunnable(ClanMembersFragment fragment, Throwable throwable) {
        this.fragment = fragment;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        this.fragment.showError(this.throwable);
    }
}
