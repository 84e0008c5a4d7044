/*
 * Opens the player ratings screen for a clicked player. It starts SecondActivity with the ratings
 * action and with arguments built from the account ID.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Intent;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.ratings.PlayerRatingsFragment;

/**
 * Открывает окно рейтинга игрока.
 */
final class RatingsPlayerSelectionListener implements PlayerSelectionListener {

    /**
     * Экран выбора игрока.
     */
    private final SearchPlayersForRatingsActivity activity;

    private RatingsPlayerSelectionListener(final SearchPlayersForRatingsActivity activity) {
        this.activity = activity;
    }

    RatingsPlayerSelectionListener(final SearchPlayersForRatingsActivity activity, final byte ignored) {
        this(activity);
    }

    @Override
    public void onPlayerClick(final long accountId, final String nickname) {
        // The nickname is not passed on; createArguments takes only the account ID.
        Intent intent = new Intent(this.activity, SecondActivity.class);
        intent.setAction(Screen.ACTION_PLAYER_RATINGS.action);
        intent.putExtras(PlayerRatingsFragment.createArguments(accountId));
        // The search activity is not finished here, so pressing back returns to it.
        activity.startActivity(intent);
    }

}
