/*
 * Turns a choice in the configuration menu into a configuration type and passes it to the
 * fragment's applyConfiguration. The basic-config item maps to BASIC and the max-config item maps
 * to TOP.
 */
package net.galderex.mobile.screens.vehicledetails;

import ru.fennevex.mobile.R;

import net.galderex.mobile.uicomponents.ItemSelectListener;
import net.galderex.mobile.uicomponents.MenuItem2;

import wgn.api.wotobject.encyclopedia.VehicleModule;

/**
 * При выборе в меню: основной, или максимальный конфиг.
 */
class ConfigMenuItemListener implements ItemSelectListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    ConfigMenuItemListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(MenuItem2 item) {
        switch (item.id) {
            case R.id.menu_basic_config:
                fragment.applyConfiguration(VehicleModule.ConfigurationType.BASIC);
                break;
            case R.id.menu_max_config:
                fragment.applyConfiguration(VehicleModule.ConfigurationType.TOP);
                break;
            // Any other item id is ignored, so the fragment keeps its current configuration.
            default:
                break;
        }
    }
}
