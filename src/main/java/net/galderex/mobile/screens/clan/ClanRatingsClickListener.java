/*
 * Click handler that opens the clan ratings screen for the fragment's clan through its router.
 */
package net.galderex.mobile.screens.clan;

import android.os.Bundle;
import android.view.View;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.clansratings.ClanRatingsFragment;

final class ClanRatingsClickListener implements View.OnClickListener {
    final ClanSummaryFragment2 fragment;
    ClanRatingsClickListener(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }
    public final void onClick(final View v) {
        // clanId is read when the user clicks, not when the listener is built, so it follows later
        // changes to the fragment.
        final Bundle args = ClanRatingsFragment.newArguments(fragment.clanId);
        fragment.getRouter().showScreen(Screen.ACTION_CLAN_RATINGS, args);
    }
}
