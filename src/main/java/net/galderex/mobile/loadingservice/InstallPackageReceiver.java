/*
 * Handles a package broadcast by taking the package name from the intent data. For one known
 * package name it re-posts a saved vehicle notification, and for another it logs a Flurry event if
 * a saved promo-click flag is set.
 */
package net.galderex.mobile.loadingservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.VehicleUnwatchedNotifier;

/**
 * Reacts to installed application packages.
 */
public class InstallPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent i) {
        String str = null;
        if (i == null) {
            return;
        }

        // The package name is the scheme-specific part of the data URI, so package:com.example
        // gives com.example. With no data, str stays null and neither branch below matches.
        if (i.getData() != null) {
            str = i.getData().getSchemeSpecificPart();
        }
        if ("net.galderex.wg_tv".equalsIgnoreCase(str)) {
            long vehicleId = Prefs.loadLong(context, "KEY_LAST_UNWATCHED_VEHICLE_ID", 0L);
            String vehicleName = Prefs.loadString(context, "KEY_LAST_UNWATCHED_VEHICLE_NAME", "");
            // An id of 0 is the default when nothing was saved, so no notification is shown in
            // that case.
            if (vehicleId > 0L) {
                VehicleUnwatchedNotifier.showNotification(context, vehicleId, vehicleName, true);
            }
        } else if ("net.galderex.wot.blitz".equalsIgnoreCase(str)) {
            if (Prefs.loadBoolean(context, "KEY_BLITZ_PROMO_WAS_CLICKED", false)) {
                final Map<String, String> flurryData = new HashMap<>();
                flurryData.put("installed after viewing banner", "true");
                // The third argument marks the event as timed in Flurry.
                FlurryAgent.logEvent("WoT Blitz Promo", flurryData, true);
            }
        }
    }
}
