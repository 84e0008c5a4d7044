package net.galderex.mobile.screens.leaderboard.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the rows of the leaderboard types list: every row but the first gets a gap
 * above it.
 */
public class LeaderboardItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in dp, converted to pixels per display: at density 2.0 this is 16 px.
     */
    private static final int SPACING_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1), for example for a view being animated out, gets no gap, just like the
        // first row.
        int position = parent.getChildAdapterPosition(view);
        int spacing = Math.round(SPACING_DP * view.getResources().getDisplayMetrics().density);
        // Only the top offset is set, so the last row has no trailing gap and there is never a
        // double gap between rows.
        outRect.set(0, position > 0 ? spacing : 0, 0, 0);
    }
}
