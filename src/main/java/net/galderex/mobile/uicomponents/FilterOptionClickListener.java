/*
 * Click handler bound to one option position. It flips the view's selected state, enables the
 * clear button while any option stays selected, then reports the position and its new state.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class FilterOptionClickListener implements View.OnClickListener {

    final FilterView filterView;
    final int position;

    FilterOptionClickListener(FilterView filterView, int position) {
        this.filterView = filterView;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        boolean newSelectedState = !v.isSelected();
        v.setSelected(newSelectedState);

        // Runs after the flip, so the count already includes this click's change.
        filterView.clearButton.setEnabled(filterView.getSelectedCount() != 0);
        if (filterView.filterListener != null) {
            filterView.filterListener.onOptionChanged(position, newSelectedState);
        }
    }

}
