/*
 * Adapter that shares one selection manager with each selectable cell it creates. The constructor
 * seeds the manager's selected set and attaches this adapter to it, and onCreateViewHolder then
 * passes the manager to every new SelectableCell.
 */
package io.meldavo.celladapter.select;

import android.view.ViewGroup;

import io.meldavo.celladapter.Cell;
import io.meldavo.celladapter.CellAdapter;
import io.meldavo.celladapter.select.manager.SelectionManager;

import java.util.HashSet;
import java.util.Set;

public class SelectableCellAdapter extends CellAdapter {

	private SelectionManager selectionManager;

	public SelectableCellAdapter(SelectionManager selectionManager) {
		// Empty selection
		this(new HashSet<>(), selectionManager);
	}

	public SelectableCellAdapter(Set<Integer> defaultSelectedItems, SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
		// Stores the caller's set itself rather than a copy, so later changes through either
		// reference are seen by both.
		this.selectionManager.selectedItems = defaultSelectedItems;

		this.selectionManager.attachAdapter(this);
	}

	@Override
	public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
		Cell cell = super.onCreateViewHolder(parent, viewType);
		// Cells of any other type are returned without a manager.
		if (cell instanceof SelectableCell) {
			((SelectableCell) cell).setSelectionManager(selectionManager);
		}
		return cell;
	}
}
