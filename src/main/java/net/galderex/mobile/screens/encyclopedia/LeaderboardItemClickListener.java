/*
 * Opens the characteristic screen for the leaderboard entry that was tapped.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsCharacteristicsFragment;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class LeaderboardItemClickListener implements AdapterView.OnItemClickListener {
    final EncyclopediaLeaderboardFragment fragment;

    LeaderboardItemClickListener(EncyclopediaLeaderboardFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The account id comes from the fragment arguments, and Bundle.getLong yields 0 if the key
        // is absent. The false flag, the fragment's configuration and a fresh list copied from
        // every loaded vehicle go with the tapped entry's vehicle id.
        Bundle dataBundle = VehicleDetailsCharacteristicsFragment.createArgumentsFromRoot(false, this.fragment.getArguments().getLong("EXTRA_ACCOUNT_ID"), ((LeaderboardEntry) this.fragment.adapter.getItem(position)).vehicle.getVehicleId().longValue(), new ArrayList<EncyclopediaVehicleNew>(this.fragment.vehiclesById.values()), this.fragment.configuration);
        this.fragment.getRouter().showScreen(Screen.ACTION_VEHICLE_CHARACTERISTIC, dataBundle);
    }
}
