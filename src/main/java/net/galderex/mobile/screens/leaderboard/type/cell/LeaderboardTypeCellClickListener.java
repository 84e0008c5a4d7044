package net.galderex.mobile.screens.leaderboard.type.cell;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on a leaderboard type row to its cell.
 */
final class LeaderboardTypeCellClickListener extends DebouncingOnClickListener {
    final LeaderboardTypeCell_ViewBinding binding;
    final LeaderboardTypeCell target;

    LeaderboardTypeCellClickListener(LeaderboardTypeCell_ViewBinding binding, LeaderboardTypeCell target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // Debounced, so a quick double tap does not call onClicked twice.
        target.onClicked();
    }
}
