/*
 * Click handler on a clan member entry that opens the profile screen through the fragment's
 * router.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;

final class ClanMemberClickListener implements View.OnClickListener {

    final ClanSummaryFragment2 fragment;
    final String profileName;

    ClanMemberClickListener(final ClanSummaryFragment2 fragment, final String profileName) {
        this.fragment = fragment;
        this.profileName = profileName;
    }

    public final void onClick(final View v) {
        // The account id is read from the fragment when the user clicks, while the profile name is
        // fixed when the listener is built.
        fragment.getRouter().showScreen(Screen.ACTION_PROFILE,
                ProfileFragment.createArguments(fragment.commanderAccountId, profileName));
    }
}
