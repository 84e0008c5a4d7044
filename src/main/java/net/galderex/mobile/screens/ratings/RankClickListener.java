/*
 * Forwards a tap on a ratings row to the adapter's rank listener, passing that row's field.
 */
package net.galderex.mobile.screens.ratings;

import android.view.View;

final class RankClickListener implements View.OnClickListener {
    final RatingsAdapter adapter;
    final RankItem row;

    RankClickListener(RatingsAdapter adapter2, RankItem row2) {
        this.adapter = adapter2;
        this.row = row2;
    }

    /**
     * The adapter's listener may be null, and then the tap is ignored.
     */
    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onRankClick(this.row.field);
        }
    }
}
