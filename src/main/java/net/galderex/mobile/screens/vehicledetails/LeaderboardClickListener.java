/*
 * Opens the leaderboard screen for one vehicle parameter. The profile ids it uses and the screen
 * title both depend on the fragment's configuration type. They are bundled with the account id,
 * the parameter, the current profile and the vehicle list, and the bundle is then routed to the
 * leaderboard screen.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.encyclopedia.EncyclopediaLeaderboardFragment;
import net.galderex.mobile.screens.encyclopedia.VehicleParameter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.VehicleModule;

/**
 * Клик, открывающий чарт лидеров по параметру.
 */
final class LeaderboardClickListener implements View.OnClickListener {
    final VehicleDetailsCharacteristicsFragment fragment;
    /**
     * Each listener is fixed to one parameter at construction, so every row needs its own
     * instance.
     */
    final VehicleParameter parameter;

    LeaderboardClickListener(VehicleDetailsCharacteristicsFragment fragment, VehicleParameter parameter) {
        this.fragment = fragment;
        this.parameter = parameter;
    }

    @Override
    public final void onClick(View v) {
        // BASIC and MIDDLE both use defaultProfileIds. Every other type, TOP and null included,
        // uses maxProfileIds.
        ArrayList modules = fragment.profilesFor(
                        fragment.configurationType == VehicleModule.ConfigurationType.BASIC
                                || fragment.configurationType == VehicleModule.ConfigurationType.MIDDLE
                                ? fragment.defaultProfileIds
                                : fragment.maxProfileIds);
        // Only BASIC gets the basic-config title. Every other type, MIDDLE included, gets the
        // max-config title even though MIDDLE uses the default profile ids.
        String title = fragment.configurationType == VehicleModule.ConfigurationType.BASIC ? fragment
                .getString(R.string.vehicle_basic_config) : fragment.getString(R.string.vehicle_max_config);
        Bundle args = EncyclopediaLeaderboardFragment.createArguments(fragment.accountId, parameter,
                fragment.currentProfile, modules, fragment.vehicles, title);
        fragment.getRouter().showScreen(Screen.ACTION_LEADERBOARD, args);
    }
}
