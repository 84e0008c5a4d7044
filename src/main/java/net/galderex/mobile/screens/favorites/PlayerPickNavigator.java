/*
 * Acts on a player tap in the player search screen according to its search mode. In
 * "SEARCH_FOR_PLAYER" mode it opens the player's profile in SecondActivity. In any other mode it
 * returns the account id and nickname to the caller as an OK result and closes the screen.
 */
package net.galderex.mobile.screens.favorites;

import android.app.Activity;
import android.content.Intent;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.profile.ProfileFragment;

/**
 * Переход по выбору игрока на нужный экран.
 */
final class PlayerPickNavigator implements PlayerSelectionListener {

    /**
     * Экран, который требует перехода.
     */
    final SearchPlayersActivity activity;

    PlayerPickNavigator(final SearchPlayersActivity searchPlayersActivity) {
        this.activity = searchPlayersActivity;
    }

    @Override
    public final void onPlayerClick(final long accountId, final String nickname) {
        // Because the comparison starts from the literal, a null mSearchMode takes the result
        // branch.
        if ("SEARCH_FOR_PLAYER".equals(activity.mSearchMode)) {
            final Intent intent = new Intent(activity, SecondActivity.class);
            intent.setAction(Screen.ACTION_PROFILE.action);
            intent.putExtras(ProfileFragment.createArguments(accountId, nickname));
            activity.startActivity(intent);
        } else {
            final Intent intent = new Intent();
            intent.putExtra("EXTRA_KEY_ACCOUNT_ID", accountId);
            intent.putExtra("EXTRA_KEY_PLAYER_NAME", nickname);
            activity.setResult(Activity.RESULT_OK, intent);
            // finish follows setResult, so the result is delivered when this activity closes.
            activity.finish();
        }
    }
}
