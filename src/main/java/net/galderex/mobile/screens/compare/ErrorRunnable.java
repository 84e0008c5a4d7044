/*
 * Runnable that shows a stored load error on the fragment; VehiclesRequestListener.onError posts
 * it through the fragment.
 */
package net.galderex.mobile.screens.compare;

final class ErrorRunnable implements Runnable {
    final VehiclesRequestListener listener;
    final Exception error;

    ErrorRunnable(VehiclesRequestListener listener, Exception exception) {
        this.listener = listener;
        this.error = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reaches the fragment through the listener that created this runnable.
        CompareVehicleFragment.showLoadError(this.listener.fragment, this.error);
    }
}
