/*
 * Rx error callback that logs the received throwable with Timber and then shows it in the
 * fragment's loading layout, with the same arguments as DetailsErrorAction.
 */
package net.galderex.mobile.screens.vehicledetails;

final class VehicleErrorAction implements rx.functions.Action1 {

	final VehicleDetailsCharacteristicsFragment fragment;

    VehicleErrorAction(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object observable) {
    	Throwable throwable = (Throwable) observable;
        timber.log.Timber.e(throwable);
        this.fragment.loadingLayout.showException(throwable, true, null);
    }
}
