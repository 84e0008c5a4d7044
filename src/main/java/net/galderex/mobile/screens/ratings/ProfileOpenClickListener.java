/*
 * Opens the profile screen for the fragment's account id and nickname when clicked, and logs a
 * player_view analytics event with source ratings. Both fields are read at click time, so their
 * current values are used.
 */
package net.galderex.mobile.screens.ratings;

import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;

final class ProfileOpenClickListener implements View.OnClickListener {
    private final BestPlayersFragment fragment;

    ProfileOpenClickListener(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getRouter().showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(fragment.accountId, fragment.nickname));
        AnalyticsBroadcaster.getInstance().logEventDetail("player_view", "source", "ratings");
    }
}
