/*
 * Turns the children of a container into a single-choice group. setViewsFrom attaches a click
 * listener to each child, and both clicks and select() go through setSelectedIndex. That method
 * marks one view selected, clears the previous one and reports index changes to the listener.
 * setViewsFrom must run before select, since views starts null.
 */
package net.galderex.mobile.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Make a list of items clickable and selectable.
 *
 */
public final class ViewSelector {
    public List<View> views;
    public OnSelectionListener listener;
    private View selectedView;

    /**
     * Takes a snapshot of the direct children, so views added later are not selectable.
     */
    public void setViewsFrom(ViewGroup container) {
        List<View> selectionList = new ArrayList<View>();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            selectionList.add(container.getChildAt(i));
        }
        setViews(selectionList);
    }

    private void setViews(List<View> views) {
        this.views = views;
        for (View view : views) {
            view.setOnClickListener(new ViewSelectorClickListener(this));
        }
    }

    public void select(int index) {
        setSelectedIndex(index);
    }

    /**
     * Selects a view with given index.
     *
     * @param i index to select
     */
    protected void setSelectedIndex(int i) {
        // Out-of-range indexes, including -1 for an unknown view, are ignored.
        if (i < 0 || i >= views.size()) {
            return;
        }

        View newSelection = views.get(i);

        // Re-selecting the current index does nothing and sends no callback.
        int oldIndex = indexOfSelected();

        // Notify listener before changing selection
        if (listener != null && oldIndex != i) {
            listener.onIndexSelected(i);
        }

        // Change selection
        if (oldIndex != i) {
            if (selectedView != null) {
                selectedView.setEnabled(true);
                selectedView.setSelected(false);
            }
            newSelection.setSelected(true);
            selectedView = newSelection;
        }
    }

    private int indexOfSelected() {
        if (selectedView != null) {
            return views.indexOf(selectedView);
        }
        return -1;
    }
}
