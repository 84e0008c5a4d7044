/*
 * Opens the profile screen for the tapped friend row, passing that entry's account id and
 * nickname.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;
import android.widget.AdapterView;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final VehicleDetailsFriendsFragment fragment;

    FriendItemClickListener(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.statsItems directly, so that list must be in the same order as
        // the rows the adapter shows.
        FriendEntry entry = fragment.statsItems.get(position);
        fragment.getRouter().showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(entry.accountId, entry.nickname));
    }
}
