package net.galderex.mobile.screens.clan;

/**
 * Shows the stored throwable in the loading layout when run. It holds the fragment until then.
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
        ClanMembersFragment.showLoadError(this.fragment, this.throwable);
    }
}
