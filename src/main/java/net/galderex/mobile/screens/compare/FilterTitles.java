/*
 * Holds the two filter labels, loaded once from resources when constructed, and picks the label
 * for a given filter type.
 */
package net.galderex.mobile.screens.compare;

import android.content.Context;
import android.content.res.Resources;

import net.galderex.mobile.screens.profile.vehicles.VehicleFilterType;
import ru.fennevex.mobile.R;

final class FilterTitles {
    String allFilterTitle;
    String commonFilterTitle;

    FilterTitles(Context context) {
        Resources resources = context.getResources();
        allFilterTitle = resources.getString(R.string.compare_vehicles_filter_all);
        commonFilterTitle = resources.getString(R.string.compare_vehicles_filter_common);
    }

    /**
     * COMMON gives the common label; any other value, including null, gives the "all" label.
     */
    public final CharSequence getFilterTitle(VehicleFilterType vehicleFilterType) {
        return vehicleFilterType == VehicleFilterType.COMMON ? commonFilterTitle : allFilterTitle;
    }
}
