package net.galderex.mobile.screens.vehicledetails;

import java.util.List;
import java.util.Map;

/**
 * Puts the loaded modules of one kind (guns, turrets, ...) into the fragment's list for that kind,
 * under the same fragment lock used by ProfilesStoreAction.
 */
final class ModulesStoreAction implements rx.functions.Action1<Object> {

    final VehicleDetailsCharacteristicsFragment fragment;

    final List modules;

    ModulesStoreAction(VehicleDetailsCharacteristicsFragment fragment, List modules) {
        this.fragment = fragment;
        this.modules = modules;
    }

    @Override
    public final void call(Object object1) {
        // A kind the vehicle has none of (a vehicle without turret) asks for no ids and gets null.
        if (object1 == null) {
            return;
        }
        // The fragment is locked so code under the same lock never sees the list cleared but not
        // yet refilled.
        synchronized (this.fragment) {
            this.modules.clear();
            // Only the map's values, the modules, are kept, in the map's iteration order.
            this.modules.addAll(((Map) object1).values());
        }
    }
}
