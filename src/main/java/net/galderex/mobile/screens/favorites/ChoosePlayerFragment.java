/*
 * Favorites list used to choose a player, such as one for comparison. It always includes the
 * logged-in account, and its search returns a result. A chosen player becomes an Intent passed to
 * the result callback. With reinit on, the Intent holds the mode, id and name. With reinit off, it
 * holds a left and right pair, the left one fixed at creation.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Intent;
import android.os.Bundle;

public class ChoosePlayerFragment extends BaseFavoritePlayersFragment {

    private PlayerResultCallback resultListener;
    private long leftAccountId;
    private String leftPlayerName;
    private boolean shouldReinit = true;
    private Side mode;

    /**
     * Settings are stored straight on the instance; the arguments bundle stays empty.
     */
    static ChoosePlayerFragment newInstance(PlayerResultCallback resultListener, long leftAccountId, String leftPlayerName,
                                            boolean shouldReinit, Side mode){
        ChoosePlayerFragment fragment = new ChoosePlayerFragment();
        fragment.resultListener = resultListener;
        fragment.leftAccountId = leftAccountId;
        fragment.leftPlayerName = leftPlayerName;
        fragment.shouldReinit = shouldReinit;
        fragment.mode = mode;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private OnPlayerClickListener playerSource = new ChoosePlayerClickListener(this);

    @Override
    protected final OnPlayerClickListener getPlayerSource() {
        return playerSource;
    }

    @Override
    protected void onPlayerSelected(long accountId, String playerName) {
        Intent data = new Intent();
        data.putExtra("EXTRA_KEY_REINIT", shouldReinit);
        // With reinit on, the selection replaces the player on the given side. With reinit off, it
        // becomes the right player next to the stored left one.
        if (shouldReinit) {
            data.putExtra(ChoosePlayerActivity.EXTRA_KEY_MODE, mode.ordinal());
            data.putExtra("EXTRA_KEY_ACCOUNT_ID", accountId);
            data.putExtra("EXTRA_KEY_PLAYER_NAME", playerName);
        } else {
            data.putExtra("EXTRA_KEY_ACCOUNT_ID_LEFT", leftAccountId);
            data.putExtra("EXTRA_KEY_PLAYER_NAME_LEFT", leftPlayerName);
            data.putExtra("EXTRA_KEY_ACCOUNT_ID_RIGHT", accountId);
            data.putExtra("EXTRA_KEY_PLAYER_NAME_RIGHT", playerName);

        }

        // With no listener, the built Intent is discarded.
        if (resultListener != null) {
            resultListener.onResult(data);
        }
    }

    @Override
    protected final boolean includesCurrentAccount() {
        return true;
    }

    @Override
    protected final String getSearchMode() {
        return "SEARCH_FOR_COMPARE";
    }

    @Override
    protected final boolean isStartForResult() {
        return true;
    }
}
