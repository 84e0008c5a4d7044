/*
 * Rx error callback: it casts the received object to Throwable, logs it with Timber, and then
 * hands it to the fragment's loading layout to display.
 */
package net.galderex.mobile.screens.vehicledetails;

final class DetailsErrorAction implements rx.functions.Action1 {

    final VehicleDetailsCharacteristicsFragment fragment;

    DetailsErrorAction(VehicleDetailsCharacteristicsFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public final void call(Object object1) {
        Throwable throwable = (Throwable) object1;
        timber.log.Timber.e(throwable);
        this.fragment.loadingLayout.showException(throwable, true, null);
    }
}
