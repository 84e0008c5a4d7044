package net.galderex.mobile.screens.leaderboard.main;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * Pull-to-refresh is only offered while the list sheet is not being dragged, so the two gestures
 * do not fight.
 */
final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {
    final LeaderboardFragment fragment;

    BottomSheetListener(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Skipped when the refresh layout is not bound.
        if (fragment.swipeRefreshLayout != null) {
            // Refresh is turned back on once the sheet rests expanded, collapsed or hidden. While
            // the sheet moves, a downward drag belongs to the sheet.
            fragment.swipeRefreshLayout.setEnabled(newState != BottomSheetBehavior.STATE_DRAGGING
                    && newState != BottomSheetBehavior.STATE_SETTLING);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
