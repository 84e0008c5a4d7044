/*
 * Click handler for the award filter button. It opens a single-choice dialog with two entries,
 * "all" at index 0 and "common" at index 1, with the current filter pre-selected. The choice is
 * passed to FilterOptionListener, which relies on the same index order.
 */
package net.galderex.mobile.screens.compare;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.screens.profile.vehicles.VehicleFilterType;
import net.galderex.mobile.util.DialogUtils;
import ru.fennevex.mobile.R;

final class FilterClickListener implements View.OnClickListener {
    final CompareVehicleFragment fragment;

    FilterClickListener(CompareVehicleFragment compareVehicleFragment) {
        this.fragment = compareVehicleFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Returns without doing anything when the fragment has no activity, so the dialog is never
        // built without a context.
        if (this.fragment.getActivity() == null) {
            return;
        }
        FragmentActivity activity = this.fragment.getActivity();
        String title = this.fragment.getString(R.string.show_awards_menu_title);
        FilterTitles filterTitles = this.fragment.sortingHelper;
        List<String> list = new ArrayList<>();
        list.add(filterTitles.allFilterTitle);
        list.add(filterTitles.commonFilterTitle);
        // Pre-selects index 0 for ALL and 1 for any other value; the dialog is anchored on the
        // clicked view.
        DialogUtils.showListDialog(activity, v, title, list, this.fragment.filterOptionValue == VehicleFilterType.ALL ? 0 : 1, new FilterOptionListener(this)).show();
    }
}
