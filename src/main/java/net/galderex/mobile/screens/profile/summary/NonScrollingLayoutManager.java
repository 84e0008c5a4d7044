/*
 * Vertical LinearLayoutManager whose canScrollVertically always returns false. A RecyclerView that
 * uses it never scrolls vertically on its own.
 */
package net.galderex.mobile.screens.profile.summary;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

final class NonScrollingLayoutManager extends LinearLayoutManager {
    NonScrollingLayoutManager(SummaryFragment fragment, Context context) {
        super(context);

        this.fragment = fragment;
    }

    final SummaryFragment fragment;

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
