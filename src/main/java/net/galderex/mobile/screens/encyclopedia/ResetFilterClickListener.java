/*
 * Switches the encyclopedia grid to the vehicles picked so far. A click sets filterSelected,
 * restyles the two buttons, drops all grid filters and grouping, then filters by the adapter's
 * selected ids. ChoiceOverviewListener reads filterSelected to repeat that filter after each later
 * toggle.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import ru.fennevex.mobile.R;

final class ResetFilterClickListener implements View.OnClickListener {
    final EncyclopediaGridFragment fragment;
    final TextView allVehiclesButton;
    final TextView myVehiclesButton;

    ResetFilterClickListener(EncyclopediaGridFragment f, TextView textView, TextView textView2) {
        this.fragment = f;
        this.myVehiclesButton = textView;
        this.allVehiclesButton = textView2;
    }

    @Override
    public final void onClick(View view) {
        TextView textView;
        // The flag is set before the activity check, so it changes even when the fragment is
        // detached and the grid is left as it was.
        this.fragment.filterSelected = true;
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            textView = this.myVehiclesButton;
            textView.setTextAppearance(activity, R.style.DefaultTextAppearance3);
            textView = this.allVehiclesButton;
            textView.setTextAppearance(activity, R.style.DefaultTextAppearance24);
            this.fragment.adapter.clearFilters();
            this.fragment.adapter.setGroupMode(VehicleGroupMode.NONE);
            this.fragment.adapter.addFilter(new VehicleIdFilter(FilterMode.SINGLE, this.fragment.adapter.selectedIds));
            this.fragment.adapter.notifyDataSetChanged();
            EncyclopediaGridFragment.updateSelectionState(this.fragment);
        }
    }
}
