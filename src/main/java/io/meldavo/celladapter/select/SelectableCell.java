/*
 * Base class for cells that hold a selection manager, which the selectable adapter hands over
 * after it creates each cell.
 */
package io.meldavo.celladapter.select;

import android.view.View;

import io.meldavo.celladapter.Cell;
import io.meldavo.celladapter.CellHolder;
import io.meldavo.celladapter.select.manager.SelectionManager;

public abstract class SelectableCell<ITEM, LISTENER extends CellHolder<ITEM>> extends Cell<ITEM, LISTENER> {

	/**
	 * Stays null until setSelectionManager is called, so a subclass cannot use it from its
	 * constructor.
	 */
	protected SelectionManager selectionManager;

	public SelectableCell(View itemView) {
		super(itemView);
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

}
