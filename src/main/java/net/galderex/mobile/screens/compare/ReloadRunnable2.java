/*
 * Runnable that restarts loading: it puts the loader into its loading state and then triggers
 * account loading on the fragment.
 */
package net.galderex.mobile.screens.compare;

final class ReloadRunnable2 implements Runnable {
    final CompareVehicleFragment fragment;

    ReloadRunnable2(CompareVehicleFragment compareVehicleFragment) {
        this.fragment = compareVehicleFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Called before loadAccounts so that the loading state is active when the results or
        // errors arrive.
        this.fragment.dataLoader.startLoading();
        CompareVehicleFragment.loadAccounts(this.fragment);
    }
}
