/*
 * Reacts to picks in the configuration menu. The basic item sets the header's configuration label
 * and configType to BASIC, the max item sets them to TOP, and in either case comparison values are
 * recomputed only once the fragment has rendered.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.widget.TextView;

import ru.fennevex.mobile.R;

import net.galderex.mobile.uicomponents.ItemSelectListener;
import net.galderex.mobile.uicomponents.MenuItem2;

import wgn.api.wotobject.encyclopedia.VehicleModule.ConfigurationType;

final class ConfigItemSelectListener implements ItemSelectListener {
    final CompareEncyclopediaFragment fragment;

    ConfigItemSelectListener(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(MenuItem2 item) {
        // menu item selection (basic or max. config)
        switch (item.id) {
        case R.id.menu_basic_config:
            ((TextView) fragment.headerView.findViewById(R.id.configuration)).setText(fragment.getString(R.string.vehicle_basic_config));
            fragment.configType = ConfigurationType.BASIC;
            // Before the fragment has rendered, only the label and the new configType are stored
            // and nothing is recomputed.
            if (fragment.rendered) {
                fragment.updateComparisonValues();
            }
            break;

        case R.id.menu_max_config:
            ((TextView) fragment.headerView.findViewById(R.id.configuration)).setText(fragment.getString(R.string.vehicle_max_config));
            fragment.configType = ConfigurationType.TOP;
            if (fragment.rendered) {
                fragment.updateComparisonValues();
            }
            break;
        // Any other menu id is ignored, so the label and configType stay unchanged.
        default:
            break;
        }
    }
}
