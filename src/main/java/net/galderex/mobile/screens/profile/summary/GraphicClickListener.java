/*
 * Forwards a debounced click on the statistics graphic to the fragment's onGraphicClicked. The
 * binding attaches it to the same view it stores in the fragment's graphic field.
 */
package net.galderex.mobile.screens.profile.summary;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GraphicClickListener extends DebouncingOnClickListener {
    final SummaryFragment_ViewBinding binding;

    GraphicClickListener(SummaryFragment_ViewBinding binding, SummaryFragment fragment) {
        this.binding = binding;

        this.fragment = fragment;
    }

    final SummaryFragment fragment;

    @Override
    public final void doClick(View view) {
        fragment.onGraphicClicked();
    }
}
