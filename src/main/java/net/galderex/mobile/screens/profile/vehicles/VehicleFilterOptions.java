/*
 * Holds the localized filter labels and the flags for which optional filters may be offered. The
 * fragment sets the flags as data arrives and reads them when it builds the filter dialog.
 */
package net.galderex.mobile.screens.profile.vehicles;

import android.content.Context;
import android.content.res.Resources;

import ru.fennevex.mobile.R;

final class VehicleFilterOptions {

    boolean garageAvailable;
    boolean periodAvailable;
    String allTimeLabel;
    String periodLabel;
    String garageLabel;

    VehicleFilterOptions(Context context) {
        Resources res = context.getResources();
        allTimeLabel = res.getString(R.string.vehicles_filter_for_all_time);
        periodLabel = res.getString(R.string.vehicles_filter_for_period);
        garageLabel = res.getString(R.string.vehicles_filter_in_garage);
    }

    final CharSequence getLabel(VehicleFilterType type) {
        if (type == VehicleFilterType.PERIOD) {
            return periodLabel;
        }
        if (type == VehicleFilterType.IN_GARAGE) {
            return garageLabel;
        }
        // ALL, COMMON and null all show the all-time label.
        return allTimeLabel;
    }
}
