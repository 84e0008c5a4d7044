package net.galderex.mobile.screens.compare;

/**
 * {@link Runnable} responsible for sorting list by
 * sort type and filter parameters.
 */
final class ReloadRunnable implements Runnable {

    final VehicleCompareAdapter adapter;

    ReloadRunnable(VehicleCompareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Without a chosen sort the data only refreshes; sortBy would throw on a null sort.
        if (adapter.sortOption != null) {
            adapter.sortBy(adapter.sortOption, adapter.filter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
