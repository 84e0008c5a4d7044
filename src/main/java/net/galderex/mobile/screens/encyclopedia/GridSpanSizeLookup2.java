/*
 * Span lookup that asks the adapter for each position's view type, so spans follow the adapter's
 * current data; the fragment field is never read.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

final class GridSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {
    final ChooseGridFragment fragment;
    final RecyclerView.Adapter adapter;

    GridSpanSizeLookup2(final ChooseGridFragment fragment, final RecyclerView.Adapter adapter) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    // items of view type 0 span two columns
    @Override
    public int getSpanSize(int i) {
        // Example: a position whose view type is 0 gets 2 spans, and a position of type 1 gets 1.
        return adapter.getItemViewType(i) == 0 ? 2 : 1;
    }
}
