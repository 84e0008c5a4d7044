package net.galderex.mobile.screens.vehicledetails;

/**
 * Logs the error and passes it to the fragment's error handler.
 */
final class VehicleErrorAction implements rx.b.b_2 {

	final VehicleDetailsCharacteristicsFragment fragment;

    VehicleErrorAction(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object observable) {
    	Throwable throwable = (Throwable) observable;
        d.a.a_2.c(throwable);
        this.fragment.errorHandler.handleError(throwable, true, null);
    }
}
