package net.galderex.mobile.screens.leaderboard.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the scan button to the fragment.
 */
final class ScanClickListener extends DebouncingOnClickListener {
    final LeaderboardHelpFragment_ViewBinding binding;
    final LeaderboardHelpFragment target;

    ScanClickListener(LeaderboardHelpFragment_ViewBinding binding, LeaderboardHelpFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // Debounced, so a quick double tap does not start the scan twice.
        target.startScan();
    }
}
