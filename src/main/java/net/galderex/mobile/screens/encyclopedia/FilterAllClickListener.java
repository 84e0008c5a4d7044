/*
 * Handles the "all" tab of the CHOICE toggle. It clears filterSelected and swaps the styles of the
 * two tabs. It then resets the adapter's filters to the fragment's filterItems, reapplies them and
 * rebuilds the items. Finally, applySelectedFilters layers the class, nation and tier filters on
 * top and updates the empty state.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import ru.fennevex.mobile.R;

final class FilterAllClickListener implements View.OnClickListener {

    final EncyclopediaGridFragment fragment;
    final TextView allView;
    final TextView selectedView;

    FilterAllClickListener(EncyclopediaGridFragment fragment, TextView allView, TextView selectedView) {
        this.fragment = fragment;
        this.allView = allView;
        this.selectedView = selectedView;
    }

    @Override
    public final void onClick(View v) {
        fragment.filterSelected = false;

        FragmentActivity activity = fragment.getActivity();
        // When detached, only the flag changes, because setTextAppearance needs the activity.
        if (activity != null) {
            allView.setTextAppearance(activity, R.style.DefaultTextAppearance3);
            selectedView.setTextAppearance(activity, R.style.DefaultTextAppearance24);
            fragment.adapter.clearFilters();
            fragment.adapter.filters.clear();
            fragment.adapter.filters.addAll(fragment.filterItems);
            fragment.adapter.applyFilters();
            fragment.adapter.rebuildItems();

            EncyclopediaGridFragment.applySelectedFilters(fragment);
        }
    }
}
