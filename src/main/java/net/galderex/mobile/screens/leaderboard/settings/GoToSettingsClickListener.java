package net.galderex.mobile.screens.leaderboard.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the settings button to the fragment.
 */
final class GoToSettingsClickListener extends DebouncingOnClickListener {
    final LeaderboardSettingsFragment_ViewBinding binding;
    final LeaderboardSettingsFragment target;

    GoToSettingsClickListener(LeaderboardSettingsFragment_ViewBinding binding, LeaderboardSettingsFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // Debounced, so a quick double tap does not call onGoToSettings twice.
        target.onGoToSettings();
    }
}
