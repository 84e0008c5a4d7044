/*
 * Handles the compare menu item. It collects the ids of the characteristics fragment's vehicle
 * list into a long array, then opens the encyclopedia compare screen with the current vehicle's id
 * and that array. If the list is null or yields no ids, nothing opens.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.encyclopedia.CompareEncyclopediaFragment;
import net.galderex.mobile.util.CollectionUtils;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

class CompareMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    CompareMenuItemListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (fragment.vehicles != null) {
            List<Long> vehicleIds = new ArrayList<Long>();
            for (EncyclopediaVehicleNew v : fragment.vehicles) {
                // Null entries and vehicles with a null id are skipped. For example, [A with id 5,
                // null, B with id null] gives [5].
                if (v != null && v.getVehicleId() != null) {
                    vehicleIds.add(v.getVehicleId());
                }
            }
            vehicleIds.removeAll(Collections.singleton(null));
            // An empty id list means no compare screen opens, although the click is still
            // consumed.
            if (vehicleIds.size() > 0) {
                Bundle data = CompareEncyclopediaFragment.newArguments(
                        fragment.vehicle.getVehicleId(),
                        CollectionUtils.toLongArray(vehicleIds));
                fragment.getRouter().showScreen(Screen.ACTION_COMPARE_ENCYCLOPEDIA, data);
            }
        }
        // True is returned on every path, so the menu treats the click as handled even when
        // nothing was shown.
        return true;
    }
}
