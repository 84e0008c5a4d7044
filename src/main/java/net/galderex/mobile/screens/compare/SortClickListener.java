/*
 * Click handler for the sort button. It opens a single-choice dialog listing the adapter's labels,
 * with the current sort type pre-selected through indexOf. The selection goes to
 * SortOptionListener, which maps the index back through the same adapter.
 */
package net.galderex.mobile.screens.compare;

import android.view.View;

import net.galderex.mobile.util.DialogUtils;
import ru.fennevex.mobile.R;

// Click listeners
final class SortClickListener implements View.OnClickListener {
    final CompareVehicleFragment fragment;

    SortClickListener(CompareVehicleFragment compareVehicleFragment) {
        this.fragment = compareVehicleFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.fragment.getActivity() == null) {
            return;
        }
        // Anchored on the fragment's sorting container rather than on the clicked view v.
        DialogUtils.showListDialog(this.fragment.getActivity(), fragment.sortingContainer, this.fragment.getString(R.string.sorting_title), this.fragment.vehicleCompareAdapter.labels, this.fragment.vehicleCompareAdapter.indexOf(this.fragment.sortingOptionValue), new SortOptionListener(this)).show();
    }
}
