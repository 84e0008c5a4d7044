/*
 * Opens the best-clans screen when a rank field is clicked, passing the fragment's clanId and that
 * field as arguments.
 */
package net.galderex.mobile.screens.clansratings;

import android.os.Bundle;

import net.galderex.mobile.screens.Screen;

import wgn.api.wotobject.clanratings.ClanRankField;

final class ClanRatingsRankListener implements ClanRankFieldListener {
    final ClanRatingsFragment fragment;

    ClanRatingsRankListener(ClanRatingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void onRankFieldClick(ClanRankField field) {
        Bundle newArgs = BestClansFragment.newArguments(fragment.clanId, field);
        fragment.getRouter().showScreen(Screen.ACTION_BEST_CLANS, newArgs);
    }
}
