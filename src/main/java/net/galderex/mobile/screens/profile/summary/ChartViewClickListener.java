/*
 * Forwards a debounced click on the chart view to the fragment's onChartViewClicked. The binding
 * attaches it to the same view instance it casts into the fragment's graphView field.
 */
package net.galderex.mobile.screens.profile.summary;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChartViewClickListener extends DebouncingOnClickListener {
    final SummaryFragment_ViewBinding binding;

    ChartViewClickListener(
            SummaryFragment_ViewBinding binding,
            SummaryFragment fragment) {

        this.binding = binding;

        this.fragment = fragment;
    }

    final SummaryFragment fragment;

    @Override
    public final void doClick(View view) {
        fragment.onChartViewClicked();
    }
}
