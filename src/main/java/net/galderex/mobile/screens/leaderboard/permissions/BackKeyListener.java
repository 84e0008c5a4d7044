package net.galderex.mobile.screens.leaderboard.permissions;

import android.view.KeyEvent;
import android.view.View;

/**
 * Takes over the Back key on the permissions step: the press is consumed and, when the key is
 * released, the wizard goes back to the help step.
 */
final class BackKeyListener implements View.OnKeyListener {
    final LeaderboardPermissionsFragment fragment;

    BackKeyListener(LeaderboardPermissionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            // Consuming the Back press keeps it from default handling; other keys pass on.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        return fragment.handleBackKey(keyCode);
    }
}
