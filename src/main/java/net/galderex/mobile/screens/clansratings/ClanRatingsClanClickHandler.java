/*
 * Opens the rating screen for a tapped clan. It builds arguments from the clan id, adds a source
 * tag marking the clan rating list as the origin, and asks the fragment's router to show the
 * clan-ratings screen.
 */
package net.galderex.mobile.screens.clansratings;

import android.os.Bundle;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.favorites.ClanClickListener;

import wgn.api.wotobject.Clan;

final class ClanRatingsClanClickHandler implements ClanClickListener {
    final ClansRatingsFragment fragment;

    ClanRatingsClanClickHandler(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClanClick(Clan clan) {
        Bundle extras = ClanRatingsFragment.newArguments(clan.getClanId());
        extras.putString("sourse_mixpanel_event", "clanrating");
        fragment.getRouter().showScreen(Screen.ACTION_CLAN_RATINGS, extras);
    }
}
