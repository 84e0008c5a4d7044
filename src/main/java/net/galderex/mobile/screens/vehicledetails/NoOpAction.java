/*
 * Rx item callback that accepts any value and does nothing with it.
 */
package net.galderex.mobile.screens.vehicledetails;

final class NoOpAction implements rx.functions.Action1 {

    final VehicleDetailsCharacteristicsFragment fragment;

    NoOpAction(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object observable) {
    }
}
