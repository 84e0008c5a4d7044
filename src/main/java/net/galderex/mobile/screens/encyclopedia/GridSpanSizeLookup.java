/*
 * Tells the grid layout how many spans each adapter position covers, reading the view type from
 * the adapter it was built with.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;
import android.support.v7.widget.RecyclerView.Adapter;

final class GridSpanSizeLookup extends SpanSizeLookup {
    final EncyclopediaGridFragment fragment;
    final Adapter adapter;

    GridSpanSizeLookup(EncyclopediaGridFragment f, Adapter recyclerViewAdapter) {
        this.fragment = f;
        this.adapter = recyclerViewAdapter;
    }

    @Override
    public final int getSpanSize(int position) {
        // header rows (view type 0) take the full width
        if (this.adapter.getItemViewType(position) == 0) {
            // Other rows take one span, so with a two-span layout they sit two per row.
            return 2;
        }
        return 1;
    }
}
