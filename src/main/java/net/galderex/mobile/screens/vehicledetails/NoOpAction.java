package net.galderex.mobile.screens.vehicledetails;

/**
 * Callback that deliberately ignores its value.
 */
final class NoOpAction implements rx.b.b_2 {

    final VehicleDetailsCharacteristicsFragment fragment;

    NoOpAction(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object observable) {
    }
}
