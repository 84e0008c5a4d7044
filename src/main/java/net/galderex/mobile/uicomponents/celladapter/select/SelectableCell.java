package net.galderex.mobile.uicomponents.celladapter.select;

import android.view.View;

import io.meldavo.celladapter.Cell;
import io.meldavo.celladapter.CellHolder;
import io.meldavo.celladapter.select.manager.SelectionManager;

/**
 * Predefined cell class enabling selection.
 * 
 * @param <ITEM>
 *            the class of item type this cell is used for.
 * @param <LISTENER>
 *            type of {@link CellHolder} interested in user's actions
 *            performed on this type of cell.
 */
public abstract class SelectableCell<ITEM, LISTENER extends CellHolder<ITEM>> extends Cell<ITEM, LISTENER> {

    /**
     * Stays null until setSelectionManager is called, so subclasses must not assume a manager is
     * present when the cell is first built.
     */
    protected SelectionManager selectionManager;

    public SelectableCell(View view) {
        super(view);
    }

    /**
     * Sets {@link SelectionManager} for the cell.
     * 
     * @param selectionManager
     *            manager to handle selection events.
     */
    public void setSelectionManager(SelectionManager selectionManager) {
        // Replaces any earlier manager; passing null detaches the cell from selection handling.
        this.selectionManager = selectionManager;
    }

}
