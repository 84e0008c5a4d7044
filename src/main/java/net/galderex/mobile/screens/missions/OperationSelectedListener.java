/*
 * Callback for a chosen operation, identified by its campaign id and operation id.
 */
package net.galderex.mobile.screens.missions;

public interface OperationSelectedListener {
	void onOperationSelected(long campaignId, long operationId);
}
