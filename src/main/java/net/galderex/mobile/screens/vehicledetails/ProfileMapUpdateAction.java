/*
 * Rx callback that merges a loaded map into the shared profiles map. When the loaded map has the
 * fragment's own vehicle, it rebuilds the fragment's compatibility checker from that vehicle's
 * profile items. Both steps run under the fragment's lock, the same one ProfilesStoreAction takes.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.List;
import java.util.Map;

final class ProfileMapUpdateAction implements rx.functions.Action1 {

    final VehicleDetailsCharacteristicsFragment fragment;

    final Map profiles;

    ProfileMapUpdateAction(
            VehicleDetailsCharacteristicsFragment fragment,
            Map profiles) {
        this.fragment = fragment;
        this.profiles = profiles;
    }

    @Override
    public final void call(Object result) {
        Map loaded = (Map) result;
        synchronized (this.fragment) {
            this.profiles.putAll(loaded);
            long tankId = this.fragment.vehicleId;
            if (loaded.containsKey(tankId)) {
                this.fragment.compatibilityChecker = new ModuleCompatibilityChecker(tankId,
                        (List) loaded.get(Long.valueOf(tankId)));
            }
            return;
        }
    }
}
