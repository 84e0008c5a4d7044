/*
 * On click, logs an analytics screen event and builds vehicle details arguments from the
 * fragment's account id, vehicle id and vehicle list. It then finishes the current activity and
 * routes to the vehicle details screen.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.os.Bundle;
import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.Screen;

class VehicleStatsClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    VehicleStatsClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsBroadcaster.getInstance().logScreen("tankopedia_vehicle_stats");
        Bundle data = VehicleDetailsFragment.createArguments(fragment.accountId, fragment.vehicleId, fragment.vehicles);
        // getActivity() is dereferenced, so the fragment must still be attached when the click
        // arrives.
        fragment.getActivity().finish();
        fragment.getRouter().showScreen(Screen.ACTION_DETAIL_VEHICLE, data);
    }
}
