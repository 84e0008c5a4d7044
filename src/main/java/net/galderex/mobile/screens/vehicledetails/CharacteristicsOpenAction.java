/*
 * Opens the characteristics screen for the vehicle shown in the host fragment. It rebuilds that
 * screen's arguments from the host's arguments and from its account id and vehicle list, finishes
 * the current activity, and then asks the host's router to show the characteristics screen.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.os.Bundle;

import net.galderex.mobile.screens.Screen;

final class CharacteristicsOpenAction implements OpenAction {
    final VehicleDetailsFragment fragment;

    CharacteristicsOpenAction(VehicleDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void open() {
        long vehicleId = fragment.getArguments().getLong("EXTRA_VEHICLE_ID");
        String vehicleName = fragment.getArguments().getString("EXTRA_VEHICLE_CONFIGURATION");
        // When the arguments lack EXTRA_FROM_ROOT, the value is true, so a caller that never set
        // the flag is treated as coming from the root.
        boolean fromRoot = fragment.getArguments().getBoolean("EXTRA_FROM_ROOT", true);
        Bundle args = VehicleDetailsCharacteristicsFragment.createArgumentsFromRoot(fromRoot, fragment.accountId,
                vehicleId, fragment.vehicles, vehicleName);
        // The fragment must still be attached here, because getArguments() and getActivity() are
        // dereferenced without null checks.
        fragment.getActivity().finish();
        fragment.getRouter().showScreen(Screen.ACTION_VEHICLE_CHARACTERISTIC, args);
    }
}
