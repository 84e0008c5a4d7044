/*
 * When a clan is picked in the search screen, starts SecondActivity with the clan ratings action.
 * The intent extras are built from the chosen clan id.
 */
package net.galderex.mobile.screens.clansratings;

import android.content.Intent;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.favorites.ClanSelectionCallback;

final class SearchClanSelectionListener implements ClanSelectionCallback {
    final SearchClansForRatingActivity activity;

    private SearchClanSelectionListener(SearchClansForRatingActivity aActivity) {
        activity = aActivity;
    }

    SearchClanSelectionListener(SearchClansForRatingActivity aActivity, byte b) {
        this(aActivity);
    }

    @Override
    public final void onClanSelected(long id) {
        Intent intent = new Intent(activity, SecondActivity.class);
        intent.setAction(Screen.ACTION_CLAN_RATINGS.action);
        intent.putExtras(ClanRatingsFragment.newArguments(id));
        activity.startActivity(intent);
    }
}
