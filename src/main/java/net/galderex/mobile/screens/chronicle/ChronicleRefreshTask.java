/*
 * Runnable that ChronicleRefreshAction posts with a delay; when run, it asks that action's service
 * to refresh the accounts.
 */
package net.galderex.mobile.screens.chronicle;

final class ChronicleRefreshTask implements Runnable {
    final ChronicleRefreshAction owner;

    ChronicleRefreshTask(ChronicleRefreshAction refreshAction) {
        this.owner = refreshAction;
    }

    @Override
    public final void run() {
        this.owner.service.refreshAccounts();
    }
}
