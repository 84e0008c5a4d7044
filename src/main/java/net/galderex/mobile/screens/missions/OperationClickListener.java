/*
 * Forwards a click on an operation row to the adapter's OperationSelectedListener, with that row's
 * campaign id and operation id.
 */
package net.galderex.mobile.screens.missions;

import android.view.View;

final class OperationClickListener implements View.OnClickListener {

	final MissionsExpandableAdapter adapter;
	final OperationItem operation;

	OperationClickListener(MissionsExpandableAdapter adapter, OperationItem operation) {
		this.adapter = adapter;
		this.operation = operation;
	}

	@Override
	public void onClick(View view) {
        adapter.listener.onOperationSelected(operation.campaignId, operation.operationId);
	}
}
