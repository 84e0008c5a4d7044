/*
 * Forwards a debounced click on the chart's "more" button to the fragment's
 * onInfographicMoreClicked. The binding attaches it to chartMoreButton and clears it again in
 * unbind.
 */
package net.galderex.mobile.screens.profile.summary;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class InfographicMoreClickListener extends DebouncingOnClickListener {
    final SummaryFragment_ViewBinding binding;

    InfographicMoreClickListener(
            SummaryFragment_ViewBinding binding,
            SummaryFragment fragment) {

        this.binding = binding;

        this.fragment = fragment;
    }

    final SummaryFragment fragment;

    @Override
    public final void doClick(View view) {
        fragment.onInfographicMoreClicked();
    }
}
