package io.meldavo.celladapter;

/**
 * Listener of the user's actions on a cell; receives the item of the clicked cell.
 */
public interface CellHolder<ITEM> {
    /**
     * item is the clicked cell's current item, null if not yet bound.
     */
    void onCellClicked(ITEM item);
}
