/*
 * On click, logs a clan-screen analytics event with source clanwars, then opens the clan screen
 * for the owner of the fragment's province.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.Screen;

/**
 * Opens the screen of the province owner clan.
 */
final class ClanWarsClickListener implements View.OnClickListener {
    final ProvinceFragment fragment;

    ClanWarsClickListener(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source", "clanwars");
        // The province must already be set on the fragment, because its owner clan id is read at
        // click time.
        fragment.getRouter().showScreen(Screen.ACTION_CLAN,
                ClanFragment.createArgs(fragment.province.getOwnerClanId()));
    }
}
