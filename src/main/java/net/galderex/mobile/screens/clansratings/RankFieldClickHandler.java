/*
 * Opens the best-clans screen for a rating field. It builds the screen's arguments from a null
 * first value and the chosen field, then asks the fragment's router to show that screen.
 */
package net.galderex.mobile.screens.clansratings;

import android.os.Bundle;

import net.galderex.mobile.screens.Screen;

import wgn.api.wotobject.clanratings.ClanRankField;

final class RankFieldClickHandler implements RankFieldClickListener {
    final ClansRatingsFragment fragment;

    RankFieldClickHandler(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRankFieldClick(ClanRankField rankField) {
        Bundle args = BestClansFragment.newArguments(null, rankField);
        fragment.getRouter().showScreen(Screen.ACTION_BEST_CLANS, args);
    }
}
