package io.meldavo.celladapter.select.manager;

import java.util.ArrayList;

/**
 * At most one item is selected: picking an item selects it and clears the previous one.
 */
public class SingleSelectionManager extends SelectionManager {

    @Override
    public void toggleSelection(int position) {
        // Picking the selected item keeps it selected; it is never unselected here.
        if (selectedItems.contains(position)) {
            return;
        }
        // Iterates over a copy, so removing from the set does not throw
        // ConcurrentModificationException.
        for (Integer previous : new ArrayList<>(selectedItems)) {
            selectedItems.remove(previous);
            notifyChanged(previous);
        }
        selectedItems.add(position);
        notifyChanged(position);
    }
}
