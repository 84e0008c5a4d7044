package net.galderex.mobile.screens.vehicledetails;

/**
 * Logs the error and passes it to the fragment's error handler.
 */
final class DetailsErrorAction implements rx.b.b_2 {

    final VehicleDetailsCharacteristicsFragment fragment;

    DetailsErrorAction(VehicleDetailsCharacteristicsFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public final void call(Object object1) {
        Throwable throwable = (Throwable) object1;
        d.a.a_2.c(throwable);
        this.fragment.errorHandler.handleError(throwable, true, null);
    }
}
