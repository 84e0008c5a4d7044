/*
 * Click handler for one filter option. It flips the clicked view's selected state, enables the
 * clear button only while some option is selected, and reports the option's position and its new
 * state.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class FilterCheckClickListener implements View.OnClickListener {

    final FilterView filterView;
    final int position;

    FilterCheckClickListener(FilterView filterView, int position) {
        this.filterView = filterView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        boolean newSelectedState = !v.isSelected();
        v.setSelected(newSelectedState);

        // The count is read after the flip, so deselecting the last selected option disables the
        // clear button.
        filterView.clearButton.setEnabled(filterView.getSelectedCount() != 0);
        if (filterView.filterListener != null) {
            filterView.filterListener.onOptionChanged(position, newSelectedState);
        }
    }

}
